/*
 * Describes the saved-devotions table for DatabaseHelper through its table name, column names and
 * CREATE TABLE statement. It also holds one row's five text values, which are fixed once the
 * constructor sets them.
 */
package com.dortezo.daily.devotion.app;

/**
 * One saved devotion as DatabaseHelper stores it; the title is the devotion's topic.
 */
public class Note {
    public static final String TABLE_NAME = "notes";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_PRAYER = "prayer";
    public static final String COLUMN_VERSE = "verse";

    /**
     * AUTOINCREMENT makes ids rise and never reuse a deleted value, which
     * DatabaseHelper.getAllNotes relies on when it orders by id descending to list the newest
     * first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_DATE + " TEXT,"
            + COLUMN_TITLE + " TEXT,"
            + COLUMN_MESSAGE + " TEXT,"
            + COLUMN_PRAYER + " TEXT,"
            + COLUMN_VERSE + " TEXT)";

    /**
     * The row id is not kept here, so a Note read back cannot be fetched again by id.
     */
    private String date, title, message, prayer, verse;

    /**
     * The argument order is date, title, message, prayer, verse, the same order that insertNote
     * and toNote use.
     */
    public Note(String date, String title, String message, String prayer, String verse) {
        this.date = date;
        this.title = title;
        this.message = message;
        this.prayer = prayer;
        this.verse = verse;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPrayer() {
        return prayer;
    }

    public String getVerse() {
        return verse;
    }
}
