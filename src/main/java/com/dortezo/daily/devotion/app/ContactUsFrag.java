/*
 * Shows a fixed contact message in a single text view. onCreateView inflates the contact layout,
 * sets the text from a literal and applies the font loaded from the app's assets. The fragment
 * keeps no data beyond its views and is created through create().
 */
package com.dortezo.daily.devotion.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

public class ContactUsFrag extends Fragment {

    Menu search;

    View view;

    TextView contact;



    private RecyclerView.LayoutManager layoutManager;


    public static ContactUsFrag create() {
        return new ContactUsFrag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.contact_frag, container, false);
        // Opts in to options-menu callbacks, although the fragment adds no menu items of its own.
        setHasOptionsMenu(true);


        layoutManager = new LinearLayoutManager(getActivity());


        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "unicode.garamond.ttf");


        contact = (TextView) view.findViewById(R.id.contact);

        // The newlines split the message into four lines, and the opening hours are shown as plain
        // text only.
        contact.setText("Have a Question?\nEmail us at contact@devotion-app.example\n" +
                "or give us a call at +000 000 000 001\n" +
                "(8:00 am to 5:00 pm GMT)");


        contact.setTypeface(typeface);

        return view;
    }


}
