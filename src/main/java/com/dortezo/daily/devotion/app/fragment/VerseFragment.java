/*
 * Shows one chapter's text. load requests the verses for the volume, book and chapter in its
 * arguments, and Rows displays each verse as its number, a space and its text. below returns null,
 * so a tapped verse opens nothing.
 */
package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.mitemex.dbt.Dbt;
import com.mitemex.dbt.model.Verse;

/**
 * The text of one chapter, a row a verse; the bottom level.
 */
public class VerseFragment extends BibleListFragment {
    static VerseFragment create(String damId, String bookId, int chapter) {
        Bundle args = new Bundle();
        args.putString("damId", damId);
        args.putString("bookId", bookId);
        args.putInt("chapter", chapter);
        VerseFragment fragment = new VerseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load() {
        Dbt.getVerses(getArguments().getString("damId"), getArguments().getString("bookId"),
                getArguments().getInt("chapter"), new Rows<Verse>() {
                    @Override
                    String rowOf(Verse verse) {
                        return verse.verseId + " " + verse.verseText;
                    }
                });
    }

    @Override
    Fragment below(int position) {
        // Null tells the click listener in BibleListFragment not to navigate.
        return null;
    }
}
