/*
 * Shows one devotion whose topic, message, prayer, date and verse arrive as Intent extras, with
 * asset fonts, a day or night background and two banner ads. From this screen the user can share
 * the shown text, bookmark it into DatabaseHelper, or swap the text for a VolumeFragment in
 * main_content and back again. Through ShowFragmentCallback, hosted fragments can replace
 * main_content, optionally on the back stack. The menu opens the store rating page, About or
 * MyFavorites. Slide animations run on entry and on every exit.
 */
package com.dortezo.daily.devotion.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortezo.daily.devotion.app.fragment.VolumeFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewDevotion extends AppCompatActivity implements ShowFragmentCallback {
    public TextView title;
    public ImageView img;
    public TextView message;
    public TextView topic;
    public TextView prayer;
    public TextView fullVerse;
    public ScrollView scrollView;
    public Typeface typeface;
    public Typeface typeface2;
    public TextView verseTitle;
    public ImageView share, bookmark;
    public FrameLayout frameLayout;
    public FloatingActionButton bible, hide;
    Toolbar toolbar;
    /**
     * Created in onCreate; the bookmark state check and every save go through it.
     */
    private DatabaseHelper db;
    /**
     * Starts with the saved notes read at launch; each new bookmark is added at index 0, so the
     * newest comes first.
     */
    private List<Note> notesList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take its attributes.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.DarkTheme);
        else
            setTheme(R.style.LightTheme);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.view_devotion);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Message");

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        // Each of the two banner slots in the layout gets its own ad request.
        AdView mAdView2 = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView2.loadAd(adRequest);
        mAdView2.bringToFront();

        AdView mAdView3 = new AdView(this);
        mAdView3.setAdSize(AdSize.BANNER);
        AdView mAdView4 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        mAdView4.loadAd(adRequest2);
        mAdView4.bringToFront();
        db = new DatabaseHelper(this);

        // If reading the notes throws, the error is logged and notesList stays empty; the screen
        // still opens.
        try {
            notesList.addAll(db.getAllNotes());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        topic = (TextView) findViewById(R.id.topic);
        message = (TextView) findViewById(R.id.message);
        prayer = (TextView) findViewById(R.id.prayer);
        title = (TextView) findViewById(R.id.devotion);
        fullVerse =(TextView) findViewById(R.id.fullVerse);
        verseTitle =(TextView) findViewById(R.id.fullVerseTitle);

        typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "garmndmi.ttf");
        topic.setTypeface(typeface);
        message.setTypeface(typeface);
        prayer.setTypeface(typeface2);
        title.setTypeface(typeface);
        verseTitle.setTypeface(typeface);
        fullVerse.setTypeface(typeface);

        // The launching Intent must carry extras: without any, getExtras returns null and the next
        // line throws. A missing key only yields null for that string.
        Bundle extras = getIntent().getExtras();
        String topi = extras.getString("topic");
        String messag = extras.getString("message");
        String praye = extras.getString("prayer");
        // The "date" extra is shown in the title view, and the bookmark handler later reads it
        // back from there.
        String dat = extras.getString("date");
        String vrs = extras.getString("verse");

        share=(ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is topic, date heading, message and prayer, then a store link
                // built from the package name. createChooser with a null title shows the system
                // app picker each time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, topic.getText()+"\n\n "+title.getText()+"\n\n"+ message. getText()+"\n\n"+prayer.getText()+"\n\nsee more devotions at:https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n" );
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, null);

                startActivity(shareIntent);

            }
        });
        bookmark=(ImageView)findViewById(R.id.bookmark);
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the views, not from the extras, so a bookmark stores what is on
                // screen, including the quotes added around the prayer.
                String dat=title.getText().toString();
                String tit=topic.getText().toString();
                String mess=message.getText().toString();
                String pry=prayer.getText().toString();
                String vrs=fullVerse.getText().toString();
                // Duplicates are detected by topic text: a second save with the same topic only
                // shows "Already Saved" and inserts nothing.
                if (db.hasObject(tit)){
                    Toast.makeText(ViewDevotion.this, "Already Saved", Toast.LENGTH_LONG).show();
                }else{
                // Any exception from the insert or read-back becomes a "Failed to Save Devotion"
                // message instead of a crash.
                try {
                    bookmarkDevotion(dat,tit,mess,pry,vrs);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message.message(ViewDevotion.this,"Failed to Save Devotion");
                }}
            }
        });
        topic.setText(topi);
        message.setText(messag);
        fullVerse.setText(vrs);
        // The prayer is wrapped in quotes. With no "prayer" extra, the concatenation shows the
        // text null between them.
        prayer.setText("\" "+praye+"\" ");
        img=(ImageView) findViewById(R.id.fullscreen_content);
        // Same background rule as MediaAudio: dark image at 0.8 alpha at night, light image at 0.5
        // otherwise.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){

            img.setImageResource(R.drawable.lighdarkk);
            img.setAlpha(0.8f);
        }
        else {
            img.setImageResource(R.drawable.ligh);
            img.setAlpha(0.5f);
        }
        title.setText(dat);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        bible=(FloatingActionButton)findViewById(R.id.fabBible);
        hide=(FloatingActionButton)findViewById(R.id.hide);
        frameLayout=(FrameLayout)findViewById(R.id.main_content);

        // Hides the devotion text and fills main_content with a new VolumeFragment. The
        // transaction is not added to the back stack; the hide button is what brings the text
        // back.
        bible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getFragmentManager();

                // Start a new FragmentTransaction
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Show the bible volumes in place of the devotion text
                VolumeFragment fragment = new VolumeFragment();
                fragmentTransaction.replace(R.id.main_content, fragment);
                fragmentTransaction.commit();
            }
        });
        // Reverses the bible button: the frame is hidden and the text and bible button are shown
        // again. The fragment stays in the hidden frame until the next bible tap replaces it.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                bible.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);
            }
        });

        // Sets the initial bookmark state: hidden when the topic is already saved, otherwise shown
        // with the save icon. If the lookup throws, the icon keeps its layout default.
        try {
            if (db.hasObject(topi)){

                bookmark.setVisibility(View.INVISIBLE);

            }else{
                bookmark.setImageResource(R.mipmap.ic_launcher_save);
                bookmark.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from the bookmark tap with the shown date text, topic, message, prayer and verse,
     * passed to insertNote in that order. The returned id is used to read the row back, so success
     * is judged by the stored row. Exceptions are left for the caller to catch.
     */
    public void  bookmarkDevotion(String dat,String titl,String messag,String praye, String verse) {
        // inserting note in db and getting
        // newly inserted note id
        long id = db.insertNote(dat, titl, messag, praye,verse);

        // get the newly inserted note from db
        Note n = db.getNote(id);

        // An empty saved title counts as a failed save; otherwise the note joins notesList and
        // the bookmark icon is hidden.
        if (n.getTitle().isEmpty()) {
            Message.message(ViewDevotion.this,"Failed to Save Devotion");
        } else {
            notesList.add(0, n);
            Message.message(ViewDevotion.this,"Saved");
            bookmark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces whatever is in main_content. With addToBackStack true, a back press undoes the swap
     * instead of leaving the screen. No visibility is changed here, so the fragment is seen only
     * while main_content is visible.
     */
    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * The exit animation is set after super so it applies to the closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * Applies the same exit animation however the activity is finished, not only on back press.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem about = menu.findItem(R.id.about);
        MenuItem fav = menu.findItem(R.id.favorites);
        MenuItem rate = menu.findItem(R.id.rate);
        rate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Launch  google play store
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            }
        });
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Launch about page
                Intent intent = new Intent(ViewDevotion.this, About.class);
                startActivity(intent);
                return true;
            }
        });
        fav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Launch my favorites activity
                Intent intent = new Intent(ViewDevotion.this, MyFavorites.class);
                startActivity(intent);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
