/*
 * Hosts the Bible browser. After theming and toolbar setup it puts VolumeFragment in main_content.
 * Each list level then calls showFragment through ShowFragmentCallback to replace the content with
 * the next level, adding it to the back stack.
 */
package com.dortezo.daily.devotion.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

import com.dortezo.daily.devotion.app.fragment.VolumeFragment;

/**
 * The drawer's Bible screen: the volumes of the Bible service, and each level below them, in
 * main_content; Back goes up a level.
 */
public class Bible extends AppCompatActivity implements ShowFragmentCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.bible);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Bible");
        // Only on first creation, so a recreated activity keeps the level that the fragment
        // manager restored instead of resetting to the volumes.
        if (savedInstanceState == null) {
            showFragment(new VolumeFragment(), false);
        }
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content, fragment);
        // The top level is shown without a back-stack entry, so Back from the volumes leaves the
        // activity while Back from deeper levels returns one level up.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
