package com.mitemex.dbt.model;

/**
 * One book of a volume and its number of chapters.
 */
public class Book {
    public final String bookId, bookName;
    public final int chapters;

    public Book(String bookId, String bookName, int chapters) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapters = chapters;
    }
}
