/*
 * Lists the chapters of one book. load asks the service for the numerals of the volume's language
 * from 1 to the book's chapter count. It then builds one row per chapter, made of the book name
 * followed by that chapter's numeral. A tap at position p opens VerseFragment for chapter p + 1.
 */
package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.mitemex.dbt.Dbt;
import com.mitemex.dbt.callback.NumbersCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chapters of one book, numbered in the volume's language.
 */
public class ChapterFragment extends BibleListFragment {
    /**
     * The chapter count comes from the books request and sets both the numeral range and the
     * number of rows.
     */
    static ChapterFragment create(String damId, String languageCode, String bookId, String bookName, int chapters) {
        Bundle args = new Bundle();
        args.putString("damId", damId);
        args.putString("languageCode", languageCode);
        args.putString("bookId", bookId);
        args.putString("bookName", bookName);
        args.putInt("chapters", chapters);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load() {
        // final so that the anonymous callback can read it.
        final int chapters = getArguments().getInt("chapters");
        Dbt.getNumbers(getArguments().getString("languageCode"), 1, chapters, new NumbersCallback() {
            @Override
            public void success(HashMap<String, String> numbers) {
                List<String> rows = new ArrayList<>();
                // Numerals are looked up by the decimal text of each chapter number, so with
                // chapters = 3 the keys "1", "2" and "3" are read.
                for (int chapter = 1; chapter <= chapters; chapter++) {
                    rows.add(getArguments().getString("bookName") + " " + numbers.get(String.valueOf(chapter)));
                }
                show(rows);
            }

            @Override
            public void failure(Exception ex) {
                fail(ex);
            }
        });
    }

    @Override
    Fragment below(int position) {
        // Rows start at chapter 1, so position 0 is chapter 1.
        return VerseFragment.create(getArguments().getString("damId"), getArguments().getString("bookId"), position + 1);
    }
}
