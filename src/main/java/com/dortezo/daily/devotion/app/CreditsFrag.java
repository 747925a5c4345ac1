/*
 * Shows an acknowledgement text and a tappable link label. onCreateView inflates the credits
 * layout, fills in the text, gives both views the font from the app's assets, and attaches a click
 * listener that opens an external web page through an ACTION_VIEW intent. Like the other info
 * fragments, it keeps no state beyond its views.
 */
package com.dortezo.daily.devotion.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;

public class CreditsFrag extends Fragment {

    View view;

    TextView credits, site;



    private RecyclerView.LayoutManager layoutManager;


    public static CreditsFrag create() {
        return new CreditsFrag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.credits_frag, container, false);
        setHasOptionsMenu(true);


        layoutManager = new LinearLayoutManager(getActivity());


        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "unicode.garamond.ttf");


        credits = (TextView) view.findViewById(R.id.credit);
        site = (TextView) view.findViewById(R.id.site);


        site.setTypeface(typeface);
        // ACTION_VIEW with an https URI lets the system pick a browser. If no installed app can
        // handle it, startActivity throws ActivityNotFoundException.
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.flaticon.com/authors/freepik/"));
                startActivity(intent);
            }
        });


        // The text ends with a newline after the mention of the icon website.
        credits.setText("Some icons and images used in the applications were obtained from free third parties and we therefore acknowledge their " +
                "contribution to the success of this application\nSome of the icons in the app used were also offered by Flat Icon," +
                " here is a link to their website:\n");





        credits.setTypeface(typeface);

        return view;
    }


}
