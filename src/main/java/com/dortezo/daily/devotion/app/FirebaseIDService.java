/*
 * Receives Firebase instance-ID token refreshes and passes each new token to SaveFCMTokenService
 * in an Intent extra, so the token is stored by that service rather than inside this callback.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String  TAG="FirebaseIDService";
    private SharedPreferences sharePrefs;
    private SharedPreferences.Editor edit;
    @Override
    public void onTokenRefresh() {
        String refreshedToken= FirebaseInstanceId.getInstance().getToken();
        Intent intent=new Intent(this,SaveFCMTokenService.class);
        // The extra key "TOKEN" must match the key SaveFCMTokenService reads back.
        intent.putExtra("TOKEN",refreshedToken);
        startService(intent);
    }
}
