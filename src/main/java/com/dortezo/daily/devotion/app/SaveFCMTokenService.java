package com.dortezo.daily.devotion.app;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * Target of the token intent in FirebaseIDService: keeps the token from the "TOKEN" extra in
 * "token.conf" on the device.
 */
public class SaveFCMTokenService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            SharedPreferences.Editor editor = getSharedPreferences("token.conf", MODE_PRIVATE).edit();
            editor.putString("token", intent.getStringExtra("TOKEN"));
            editor.apply();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
