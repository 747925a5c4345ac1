/*
 * Stand-in for the ad service's banner sizes (ads are not rebuilt here): only the BANNER size
 * that the app names.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
