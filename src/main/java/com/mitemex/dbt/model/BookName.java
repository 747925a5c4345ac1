package com.mitemex.dbt.model;

import java.util.Map;

/**
 * The names of the books in one language, by book id.
 */
public class BookName {
    private final Map<String, String> names;

    public BookName(Map<String, String> names) {
        this.names = names;
    }

    /** The name of the book with this id, or null when the language has none for it. */
    public String getName(String bookId) {
        return names.get(bookId);
    }
}
