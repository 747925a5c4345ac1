/*
 * Lists the books of one volume. load first fetches the volume's books, then the book names for
 * the volume's language, and shows each book under its name in that language, falling back to the
 * name from the books list. books and names are filled in the same order, so a tapped position
 * indexes both. below passes that book's id, display name and chapter count to ChapterFragment.
 */
package com.dortezo.daily.devotion.app.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.mitemex.dbt.Callback;
import com.mitemex.dbt.Dbt;
import com.mitemex.dbt.callback.BookNameCallback;
import com.mitemex.dbt.model.Book;
import com.mitemex.dbt.model.BookName;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one volume, named in the volume's language.
 */
public class BookFragment extends BibleListFragment {
    private final List<Book> books = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    /**
     * The ids travel in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    static BookFragment create(String damId, String languageCode) {
        Bundle args = new Bundle();
        args.putString("damId", damId);
        args.putString("languageCode", languageCode);
        BookFragment fragment = new BookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void load() {
        Dbt.getBooks(getArguments().getString("damId"), new Callback<Book>() {
            @Override
            public void success(List<Book> result) {
                // Cleared first so that a second load replaces the list instead of appending to
                // it.
                books.clear();
                books.addAll(result);
                // The names request starts only after the books arrive, because each name is
                // looked up by the id of a book already in the list.
                Dbt.getBookNames(getArguments().getString("languageCode"), new BookNameCallback() {
                    @Override
                    public void success(BookName bookName) {
                        names.clear();
                        for (Book book : books) {
                            String name = bookName.getName(book.bookId);
                            // Where getName gives null for a book id, the book_name from the books
                            // request is shown instead, so every book gets a row.
                            names.add(name != null ? name : book.bookName);
                        }
                        show(names);
                    }

                    @Override
                    public void failure(Exception ex) {
                        fail(ex);
                    }
                });
            }

            @Override
            public void failure(Exception ex) {
                fail(ex);
            }
        });
    }

    @Override
    Fragment below(int position) {
        // The row position is the same index in books and names, so the name shown is the one
        // passed on.
        Book book = books.get(position);
        return ChapterFragment.create(getArguments().getString("damId"), getArguments().getString("languageCode"),
                book.bookId, names.get(position), book.chapters);
    }
}
