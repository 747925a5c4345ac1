/*
 * Robolectric test of the About screen. It builds the activity and selects each of the four tabs
 * in turn. For each tab it checks the title, checks that the visible fragment is the expected page
 * class, and checks that the fragment's view sits inside the view pager. It then clicks the site
 * link on the Credits page and checks that a view intent for the site is started.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsEachPageInItsTabAndCreditsLinkOpensTheSite() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        TabLayout tabs = (TabLayout) about.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) about.findViewById(R.id.viewPager);
        String[] titles = {"About", "Contact Us", "Credits", "Donate"};
        Class<?>[] pages = {AboutFrag.class, ContactUsFrag.class, CreditsFrag.class, Donate.class};
        assertEquals(4, tabs.getTabCount());
        Fragment credits = null;
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // Selecting a tab posts the pager's page change, and idling the main looper runs it
            // before the visible page is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            Fragment shown = null;
            for (Fragment f : about.getSupportFragmentManager().getFragments()) {
                // The fragment whose user-visible hint is set is taken as the page now shown.
                if (f.getUserVisibleHint()) shown = f;
            }
            assertEquals(pages[i], shown.getClass());
            assertSame(pager, shown.getView().getParent());
            // Index 2 is Credits, so its fragment is kept for the link check after the loop.
            if (i == 2) credits = shown;
        }

        credits.getView().findViewById(R.id.site).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.flaticon.com/authors/freepik/", site.getDataString());
    }
}
