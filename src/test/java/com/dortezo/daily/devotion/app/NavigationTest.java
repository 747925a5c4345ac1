package com.dortezo.daily.devotion.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.TextView;

import com.dortezo.daily.devotion.stub.MainLoop;
import com.dortezo.daily.devotion.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.startAsProxy();
    }

    @After
    public void stopStub() {
        stub.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private Devotion start(Intent intent) throws Exception {
        Devotion d = Robolectric.buildActivity(Devotion.class, intent).setup().get();
        MainLoop.until(() -> d.topic.length() > 0);
        return d;
    }

    private static Intent next(Devotion d) {
        return shadowOf(d).getNextStartedActivity();
    }

    private static SwitchCompat nightSwitch(Devotion d) {
        return (SwitchCompat) ((NavigationView) d.findViewById(R.id.navView))
                .getMenu().findItem(R.id.nytmode).getActionView();
    }

    private static int primary(Devotion d) {
        TypedValue v = new TypedValue();
        d.getTheme().resolveAttribute(R.attr.colorPrimary, v, true);
        return v.data;
    }

    private String night() {
        return app.getSharedPreferences("settings.conf", 0).getString("yes", null);
    }

    @Test
    public void nightSwitchStoresTheModeAndRestartsInItsTheme() throws Exception {
        Devotion day = start(null);
        assertFalse(nightSwitch(day).isChecked());
        assertEquals(0xFF5D4037, primary(day));

        nightSwitch(day).performClick();
        assertEquals("yes", night());
        assertTrue(day.isFinishing());
        Devotion dark = start(next(day));
        assertTrue(nightSwitch(dark).isChecked());
        assertEquals(0xFF212121, primary(dark));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // as a cold start has it
        assertEquals(0xFF212121, primary(start(null)));

        nightSwitch(dark).performClick();
        assertEquals("no", night());
        assertTrue(dark.isFinishing());
        Devotion light = start(next(dark));
        assertFalse(nightSwitch(light).isChecked());
        assertEquals(0xFF5D4037, primary(light));
    }

    @Test
    public void drawerAndOptionsMenuOpenTheirScreens() throws Exception {
        Devotion d = start(null);
        Menu drawer = ((NavigationView) d.findViewById(R.id.navView)).getMenu();
        Menu options = ((Toolbar) d.findViewById(R.id.toolbar)).getMenu();
        Object[][] routes = {{drawer, R.id.bible, Bible.class}, {drawer, R.id.audio, MediaAudio.class},
                {drawer, R.id.allmessages, AllDevotions.class}, {drawer, R.id.saved, MyFavorites.class},
                {drawer, R.id.about, About.class}, {options, R.id.about, About.class},
                {options, R.id.favorites, MyFavorites.class}};
        for (Object[] r : routes) {
            assertTrue(((Menu) r[0]).performIdentifierAction((Integer) r[1], 0));
            assertEquals(((Class<?>) r[2]).getName(), next(d).getComponent().getClassName());
        }
    }

    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.store";
        info.activityInfo.name = "some.store.View";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheStoreAppElseTheStoreWebPage() throws Exception {
        Devotion d = start(null);
        Menu options = ((Toolbar) d.findViewById(R.id.toolbar)).getMenu();
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        String market = "market://details?id=" + app.getPackageName();
        shadowOf(app).checkActivities(true);
        handle(web);
        options.performIdentifierAction(R.id.rate, 0);
        Intent opened = next(d);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web, opened.getDataString());

        handle(market);
        options.performIdentifierAction(R.id.rate, 0);
        assertEquals(market, next(d).getDataString());
        assertNull(next(d));
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() throws Exception {
        Devotion d = start(null);
        d.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit the ark?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLoop.until(() -> !dialog.isShowing());
        assertFalse(d.isFinishing());
    }
}
