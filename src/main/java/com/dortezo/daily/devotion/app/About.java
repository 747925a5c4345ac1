/*
 * Builds the about screen and picks the dark or light theme from the app-wide night mode. It then
 * backs a ViewPager with a FragmentPagerAdapter whose page count and titles come from TITLES and
 * whose pages come from each fragment's create factory. Finally it links the TabLayout to the
 * pager, so each tab takes its page's title and switches the pager.
 */
package com.dortezo.daily.devotion.app;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

/**
 * The about screen: AboutFrag, ContactUsFrag, CreditsFrag and Donate, one tab each.
 */
public class About extends AppCompatActivity {
    private static final String[] TITLES = {"About", "Contact Us", "Credits", "Donate"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so that the inflated views pick it up.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("About");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount gives TITLES.length, which is 4, so positions run from 0 to 3 and the
                // default branch serves position 3, Donate.
                switch (position) {
                    case 0:
                        return AboutFrag.create();
                    case 1:
                        return ContactUsFrag.create();
                    case 2:
                        return CreditsFrag.create();
                    default:
                        return Donate.create();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles come from the same array that sets the page count, so the tab and
                // page indexes stay aligned.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
