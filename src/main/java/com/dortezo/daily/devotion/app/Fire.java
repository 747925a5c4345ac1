/*
 * Receives Firebase instance ID refresh notifications and only logs the new registration token
 * under the FCMID tag.
 */
package com.dortezo.daily.devotion.app;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

class Fire extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The service calls this when the token changes; the current token is read from the
        // FirebaseInstanceId singleton.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
    private static final String TAG = "FCMID";
}
