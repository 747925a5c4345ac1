package com.dortezo.daily.devotion.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenAndPermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshedTokenReachesSaveFCMTokenServiceAndIsKept() {
        Robolectric.buildService(FirebaseIDService.class)
                .withIntent(new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(SaveFCMTokenService.class.getName(), save.getComponent().getClassName());

        Robolectric.buildService(SaveFCMTokenService.class, save).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, app.getSharedPreferences("token.conf", 0).getString("token", null));
    }

    /** The request code of the last request, whose permissions the manifest must declare. */
    private static int askedWith(Activity a) throws Exception {
        List<String> declared = Arrays.asList(a.getPackageManager()
                .getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String asked : shadowOf(a).getLastRequestedPermission().requestedPermissions) {
            assertTrue(asked, declared.contains(asked));
        }
        return shadowOf(a).getLastRequestedPermission().requestCode;
    }

    @Test
    public void permissionCheckIsTrueWhenHeldElseAsksWithItsOwnCode() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        assertFalse(PermissionCheck.readAndWriteExternalStorage(a));
        assertEquals(1, askedWith(a));
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);

        assertFalse(PermissionCheck.audioRecord(a));
        assertEquals(2, askedWith(a));
        assertFalse(PermissionCheck.readAndWriteContacts(a));
        assertEquals(3, askedWith(a));
        assertFalse(PermissionCheck.vibrate(a));
        assertEquals(4, askedWith(a));
        assertFalse(PermissionCheck.sendSms(a));
        assertEquals(5, askedWith(a));

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionCheck.readAndWriteExternalStorage(a));
        assertEquals(5, askedWith(a));
    }
}
