/*
 * Lets a fragment ask its host activity to put another fragment in its place, optionally recording
 * the swap on the back stack.
 */
package com.dortezo.daily.devotion.app;

import android.app.Fragment;

public interface ShowFragmentCallback {
    void showFragment(Fragment fragment, boolean addToBackStack);
}
