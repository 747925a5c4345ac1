/*
 * Keeps saved devotions in the SQLite table that Note describes. SQLiteOpenHelper creates the
 * table on first open and, on a version change, drops and recreates it. Writes go through
 * insertNote and deleteAll. Reads turn query cursors into Note objects through toNote, and each
 * cursor is closed in a finally block. hasObject lets a caller check for a topic before inserting;
 * insertNote itself never checks for duplicates.
 */
package com.dortezo.daily.devotion.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite storage of the saved (bookmarked) devotions, newest first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "devotions_db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Note.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved devotion is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + Note.TABLE_NAME);
        onCreate(db);
    }

    /** Saves one devotion and returns the new row's id. */
    public long insertNote(String date, String title, String message, String prayer, String verse) {
        ContentValues values = new ContentValues();
        values.put(Note.COLUMN_DATE, date);
        values.put(Note.COLUMN_TITLE, title);
        values.put(Note.COLUMN_MESSAGE, message);
        values.put(Note.COLUMN_PRAYER, prayer);
        values.put(Note.COLUMN_VERSE, verse);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, so callers see -1
        // rather than an exception.
        return getWritableDatabase().insert(Note.TABLE_NAME, null, values);
    }

    public Note getNote(long id) {
        // The id is passed as a bound argument, not spliced into the SQL text.
        Cursor cursor = getReadableDatabase().query(Note.TABLE_NAME, null, Note.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Gives null when no row has this id.
            return cursor.moveToFirst() ? toNote(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Note.TABLE_NAME, null, null, null, null, null,
                Note.COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                notes.add(toNote(cursor));
            }
        } finally {
            cursor.close();
        }
        return notes;
    }

    /** True when a devotion with this topic is already saved. */
    public boolean hasObject(String title) {
        // Only the id column is fetched, because the row count alone answers the question; the
        // match is on exact title text.
        Cursor cursor = getReadableDatabase().query(Note.TABLE_NAME, new String[]{Note.COLUMN_ID},
                Note.COLUMN_TITLE + "=?", new String[]{title}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteAll() {
        getWritableDatabase().delete(Note.TABLE_NAME, null, null);
    }

    private Note toNote(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing; the id
        // column is read into nothing.
        return new Note(cursor.getString(cursor.getColumnIndexOrThrow(Note.COLUMN_DATE)),
                cursor.getString(cursor.getColumnIndexOrThrow(Note.COLUMN_TITLE)),
                cursor.getString(cursor.getColumnIndexOrThrow(Note.COLUMN_MESSAGE)),
                cursor.getString(cursor.getColumnIndexOrThrow(Note.COLUMN_PRAYER)),
                cursor.getString(cursor.getColumnIndexOrThrow(Note.COLUMN_VERSE)));
    }
}
