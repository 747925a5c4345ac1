/*
 * Holds one verse as its number within the chapter and its text, both fixed when it is made.
 */
package com.mitemex.dbt.model;

/**
 * One verse of a chapter.
 */
public class Verse {
    public final int verseId;
    public final String verseText;

    public Verse(int verseId, String verseText) {
        this.verseId = verseId;
        this.verseText = verseText;
    }
}
