/*
 * Builds a static about screen as a fragment. onCreateView inflates the about layout, looks up its
 * six text views, fills the description, goal and version texts from string literals, and gives
 * all six one typeface loaded from the app's assets. The other labels keep whatever text the
 * layout gives them. create() takes no arguments, so there is no per-instance state to restore.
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

public class AboutFrag extends Fragment {

    Menu search;

    View view;

    TextView version, about, description, copyright, goal, goalTv;

    private RecyclerView.LayoutManager layoutManager;


    public static AboutFrag create() {
        return new AboutFrag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.about_frag, container, false);
        // Registers the fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);


        layoutManager = new LinearLayoutManager(getActivity());


        // The font is read from the assets folder each time the view is created. getActivity() is
        // non-null here because onCreateView runs only while the fragment is attached.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "unicode.garamond.ttf");


        description = (TextView) view.findViewById(R.id.description);
        goalTv = (TextView) view.findViewById(R.id.goalTv);
        goal = (TextView) view.findViewById(R.id.goal);
        copyright = (TextView) view.findViewById(R.id.copyRight);
        about = (TextView) view.findViewById(R.id.about);
        version = (TextView) view.findViewById(R.id.version);

        description.setText("NorthPeak is a start up IT group that believes in Digitizing the world and making life easier," +
                " we therefore thrive to bring all useful resources to your fingertips, with no sponsorship, we still thrive to provide useful apps to the world.");

        goal.setText("Our Goal is to provide educative, informative and very resourceful android applications that will be used around the Globe," +
                " we have a dream of becoming a recognized IT company worldwide");

        description.setTypeface(typeface);
        goalTv.setTypeface(typeface);
        about.setTypeface(typeface);
        goal.setTypeface(typeface);
        copyright.setTypeface(typeface);
        version.setTypeface(typeface);

        // Set in code, so this version text replaces whatever the layout declares.
        version.setText("Version 1.10");

        return view;
    }


}
