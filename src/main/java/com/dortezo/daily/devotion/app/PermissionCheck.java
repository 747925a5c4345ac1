/*
 * Each static method checks one permission or permission pair. When any is missing, it asks the
 * system for it under its own request code (1 to 5) and returns false; it returns true only when
 * everything is already granted. The user's answer arrives later in the calling Activity's
 * onRequestPermissionsResult, matched by that code, so false means "not granted yet" rather than
 * "denied". Whenever a request is made, the context is cast to Activity, so it must be one.
 */
package com.dortezo.daily.devotion.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionCheck {
    /**
     * Both storage permissions must be granted. If only read is granted, both are requested again
     * under code 1. The request is made only on API level 16 and above; below that, the method
     * returns false without asking.
     */
    public static boolean readAndWriteExternalStorage(Context context){
        int permissionReadCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionReadCheck != PackageManager.PERMISSION_GRANTED || permissionWriteCheck != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ActivityCompat.requestPermissions((Activity) context, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return false;
        }

        return true;
    }
    /**
     * Asks for RECORD_AUDIO under code 2 when it is not granted.
     */
    public static boolean audioRecord(Context context){
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 2;
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.RECORD_AUDIO }, requestCode);
            return false;
        }

        return true;
    }
    /**
     * Read and write contacts are requested together under code 3, even when one of them is
     * already granted.
     */
    public static boolean readAndWriteContacts(Context context){
        int permissionReadCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int permissionWriteCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);

        if (permissionReadCheck != PackageManager.PERMISSION_GRANTED || permissionWriteCheck != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 3;

            ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS},requestCode);
            return false;
        }
        return true;
    }
    /**
     * VIBRATE is checked like the others and requested under code 4 when not granted.
     */
    public static boolean vibrate(Context context){
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 4;
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.VIBRATE }, requestCode);
            return false;
        }

        return true;
    }
    /**
     * Asks for SEND_SMS under code 5 when it is not granted.
     */
    public static boolean sendSms(Context context){
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            int requestCode = 5;
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.SEND_SMS }, requestCode);
            return false;
        }

        return true;
    }
}
