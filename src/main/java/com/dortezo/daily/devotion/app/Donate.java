/*
 * Shows a fixed support message with contact details, reusing the contact layout and its single
 * text view. onCreateView fills the view from a literal and applies the font from the app's
 * assets. Like the other info fragments, it keeps no state beyond its views.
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

public class Donate extends Fragment {

    Menu search;

    View view;

    TextView contact;


    private RecyclerView.LayoutManager layoutManager;


    public static Donate create() {
        return new Donate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as ContactUsFrag, so the contact id looked up below must exist
        // in that layout.
        view = inflater.inflate(R.layout.contact_frag, container, false);
        setHasOptionsMenu(true);


        layoutManager = new LinearLayoutManager(getActivity());


        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "unicode.garamond.ttf");


        contact = (TextView) view.findViewById(R.id.contact);

        // The newlines put the address and each phone number on separate lines under the message.
        contact.setText("You can contact us to support our goal and mission with your token\n" +
                "contact@devotion-app.example\n +000 000 000 001\n+000 000 000 002");


        contact.setTypeface(typeface);

        return view;
    }


}
