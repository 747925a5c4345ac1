/*
 * Shows the saved devotions. onCreate loads every Note from DatabaseHelper, newest first, and
 * copies each one's topic and date into a map for a two-line SimpleAdapter. On a tap it takes the
 * Note at the same position in notesList and passes its five fields to ViewDevotion as intent
 * extras. notesList and rows are built in the same order, which is what lets the tapped position
 * index notesList.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the saved devotions (topic and date); choosing one opens it in ViewDevotion.
 */
public class MyFavorites extends AppCompatActivity {
    /**
     * Notes in display order: index i is the row shown at list position i.
     */
    private List<Note> notesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.my_favorites);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Saved Devotions");

        // Read once in onCreate, so devotions saved later appear only when the activity is created
        // again.
        notesList.addAll(new DatabaseHelper(this).getAllNotes());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Note note : notesList) {
            Map<String, String> row = new HashMap<>();
            row.put("topic", note.getTitle());
            row.put("date", note.getDate());
            rows.add(row);
        }
        ListView list = (ListView) findViewById(R.id.list);
        // The "topic" key fills text1, the upper line, and "date" fills text2, the lower line.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"topic", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position is the index into notesList, because both lists were filled
                // in the same loop.
                Note note = notesList.get(position);
                Intent intent = new Intent(MyFavorites.this, ViewDevotion.class);
                // Every field travels as a separate string extra under the keys "topic",
                // "message", "prayer", "date" and "verse".
                intent.putExtra("topic", note.getTitle());
                intent.putExtra("message", note.getMessage());
                intent.putExtra("prayer", note.getPrayer());
                intent.putExtra("date", note.getDate());
                intent.putExtra("verse", note.getVerse());
                startActivity(intent);
            }
        });
    }
}
