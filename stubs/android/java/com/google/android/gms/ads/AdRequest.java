/*
 * Stand-in for the ad service's request (ads are not rebuilt here): built by its Builder and
 * handed to AdView.loadAd, which fetches nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
