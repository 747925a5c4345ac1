/*
 * Main screen of the app: shows one day's devotion (topic, verse, message, prayer), either from a
 * copy cached in SharedPreferences or fetched over the network with Volley as a JSON array.
 * onCreate sets the theme from the saved night-mode setting, wires the drawer, the buttons and two
 * banner ads, then calls checkLoaded on API 24 and up or loadData below that. checkLoaded reuses
 * the cache only when its stored day matches today, and otherwise falls through to loadData, which
 * fills the views and rewrites the cache. A FrameLayout over the scroll view hosts Bible
 * fragments, and the isBibleOpened and isBibleLoaded flags decide what the Bible button and Back
 * do. Bookmarks go to a SQLite helper keyed by topic text.
 */
package com.dortezo.daily.devotion.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortezo.daily.devotion.app.fragment.VolumeFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ShowFragmentCallback, so Bible fragments can swap themselves into the
 * main_content container through showFragment.
 */
public class Devotion extends AppCompatActivity implements ShowFragmentCallback {
    /**
     * True while the Bible container is meant to be on screen; onBackPressed reads it to choose
     * between hiding the Bible and asking to exit.
     */
    public boolean isBibleOpened = false;
    /**
     * Set once loadBible has committed the first Bible fragment, so later taps on the Bible button
     * only toggle visibility and do not replace the fragment again.
     */
    public boolean isBibleLoaded = false;
    public TextView message, prayer, topic, title, errorMessage, prayerTitle;
    private TextView vod, vodTxt;
    private ProgressBar bar;
    public Button allDevotions, retry;
    public ImageView share, img, bookmark;
    public Typeface typefaceTitle, typeface2, typeface;
    public FrameLayout frameLayout;
    public ScrollView scrollView;
    /**
     * devotion.conf holds the cached devotion under the keys topic, message, prayer, day and
     * verse, written by loadData and read by checkLoaded and the error dialog.
     */
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    private SharedPreferences pref2;
    SharedPreferences.Editor editor2;
    /**
     * settings.conf holds the night-mode choice as the string "yes" or "no" under the key "yes".
     */
    private SharedPreferences pref3;
    SharedPreferences.Editor editor3;
    private DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    private ActionBarDrawerToggle abdt;
    private FloatingActionButton bible, hide;
    private DatabaseHelper db;
    private RequestQueue requestQueue;
    /**
     * In-memory copy of saved bookmarks, filled from the database at start; new bookmarks are
     * inserted at index 0.
     */
    private List<Note> notesList = new ArrayList<>();
    Context context;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView, so a night-mode change only takes effect
        // after the activity is recreated, which the switch listener does with finish and
        // startActivity. On a cold start the saved setting is restored first, so the theme
        // follows it.
        if(getSharedPreferences("settings.conf", MODE_PRIVATE).getString("yes", "").equalsIgnoreCase("yes"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
        {
            setTheme(R.style.DarkTheme);
        }
        else
        {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.devotion);
        setTitle("Daily Devotion");
        //----------------------------------Creating a toolbar-------------------------------
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        retry = (Button)findViewById(R.id.retryButton);

        img = (ImageView)findViewById(R.id.fullscreen_content);
        //---------initializing the database------------------------------------
        db = new DatabaseHelper(this);

        try {
            // A database failure here is only logged, so the screen still opens with an empty
            // bookmark list.
            notesList.addAll(db.getAllNotes());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //--------------------------------My navigation drawer menu--------------------------------
        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        navigationView = (NavigationView)findViewById(R.id.navView);
        pref = getSharedPreferences("devotion.conf", MODE_PRIVATE);
        editor = pref.edit();
        pref2 = getSharedPreferences("verses.conf", MODE_PRIVATE);
        editor2 = pref2.edit();
        pref3 = getSharedPreferences("settings.conf", MODE_PRIVATE);
        editor3 = pref3.edit();
        // FIRSTRUN lives in the default preferences and starts as true, so on the first launch
        // only the notes table is wiped, and the flag is then stored as false so it never happens
        // again.
        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isFirstRun = wmbPreference.getBoolean("FIRSTRUN", true);
        if (isFirstRun)
        {
            db.deleteAll();
            SharedPreferences.Editor editor = wmbPreference.edit();
            editor.putBoolean("FIRSTRUN", false);
            editor.apply();
        }
        //---------NYTMODE---------------------------------------------------------------------
        MenuItem switchItem = navigationView.getMenu().findItem(R.id.nytmode);
        // The night-mode switch is the action view of a drawer menu item, so it is reached through
        // MenuItemCompat rather than findViewById.
        final CompoundButton switchView = (CompoundButton) MenuItemCompat.getActionView(switchItem);
        try {
            String yes = pref3.getString("yes", "");
            // Any stored value other than "yes", including the empty default on a fresh install,
            // leaves the switch off and the day theme selected.
            if (yes.equalsIgnoreCase("yes"))
            {
                switchView.setChecked(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            else if(yes.equalsIgnoreCase("no"))
            {
                switchView.setChecked(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            else
            {
                switchView.setChecked(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The listener is attached only after the switch has been set from preferences above, so
        // that initial setChecked call cannot trigger the restart below.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked again with the same value does not fire the listener a second
                // time; the saved string is then written and the activity restarts so the new
                // theme is applied in onCreate.
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    switchView.setChecked(true);
                    editor3.putString("yes", "yes");
                    editor3.apply();
                    editor3.commit();
                    finish();
                    startActivity(new Intent(Devotion.this, Devotion.this.getClass()));
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    switchView.setChecked(false);
                    editor3.putString("yes", "no");
                    editor3.apply();
                    editor3.commit();
                    finish();
                    startActivity(new Intent(Devotion.this, Devotion.this.getClass()));
                }
            }
        });
        //=============================end of the NYT mode==================================================
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Every branch closes the drawer; each entry except the night-mode item also
                // starts its own activity, and returning true marks the tapped item as handled.
                int id = item.getItemId();
                if(id == R.id.nytmode)
                {
                    drawerLayout.closeDrawers();
                }
                else if(id == R.id.bible)
                {
                    drawerLayout.closeDrawers();//closing the drawer menus
                    Intent intent = new Intent(Devotion.this, Bible.class);
                    startActivity(intent);
                }
                else if (id == R.id.audio)
                {
                    drawerLayout.closeDrawers();//closing the drawer menus
                    Intent intent = new Intent(Devotion.this, MediaAudio.class);
                    startActivity(intent);
                }

                else if(id == R.id.allmessages)
                {
                    drawerLayout.closeDrawers();//closing the drawer menus
                    Intent intent = new Intent(Devotion.this, AllDevotions.class);
                    startActivity(intent);
                }
                else if(id == R.id.saved)
                {
                    drawerLayout.closeDrawers();//closing the drawer menus
                    Intent intent = new Intent(Devotion.this, MyFavorites.class);
                    startActivity(intent);
                }
                else if(id == R.id.about)
                {
                    drawerLayout.closeDrawers();//closing the drawer menus
                    Intent intent = new Intent(Devotion.this, About.class);
                    startActivity(intent);
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });

        // The toggle links the toolbar's drawer icon to the DrawerLayout; on each open and close
        // it rebuilds the options menu and resyncs the icon state.
        abdt = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Open, R.string.Close)
        {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                invalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                syncState();
            }
        };

        abdt.setDrawerIndicatorEnabled(true);

        // Registering the toggle as the drawer listener is what makes the open and close callbacks
        // above run, and syncState sets the icon to match the drawer's current state.
        drawerLayout.setDrawerListener(abdt);
        abdt.syncState();
        //--------------------Create the ADS------------------------------------------
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        // The two banners that are actually shown come from the layout; each gets its own request
        // and is brought to the front so it draws above the overlapping content.
        AdView mAdView2 = (AdView) findViewById(R.id.adView);
        AdRequest adRequestMain = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequestMain);
        mAdView2.bringToFront();
        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.BANNER);
        AdView mAdView3 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequestMain1 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequestMain1);
        mAdView3.bringToFront();
        topic = (TextView)findViewById(R.id.topic);
        message = (TextView)findViewById(R.id.message);
        prayer = (TextView)findViewById(R.id.prayer);
        allDevotions = (Button)findViewById(R.id.devotionBtn);
        bar = (ProgressBar)findViewById(R.id.progressBar);
        title = (TextView)findViewById(R.id.devotion);
        prayerTitle = (TextView)findViewById(R.id.prayerTitle);
        // Fonts are loaded from the app's assets; the second font is used for the prayer and verse
        // text, the first for most other labels.
        typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "garmndmi.ttf");
        topic.setTypeface(typeface);
        message.setTypeface(typeface);
        prayer.setTypeface(typeface2);
        prayerTitle.setTypeface(typeface);
        title.setTypeface(typeface);
        allDevotions.setTypeface(typeface);
        allDevotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Devotion.this, AllDevotions.class);
                startActivity(intent);
            }
        });
        vod = (TextView)findViewById(R.id.fullVerseTitle);
        vodTxt = (TextView)findViewById(R.id.fullVerse);
        typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "garmndmi.ttf");
        vod.setTypeface(typeface);
        vodTxt.setTypeface(typeface2);
        bookmark = (ImageView)findViewById(R.id.bookmark);

        // The background image and its opacity follow the night mode resolved above: a darker
        // image at 0.8 alpha for night, a lighter one at 0.5 for day.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
        {
            img.setImageResource(R.drawable.lighdarkk);
            img.setAlpha(0.8f);
        }
        else
        {
            img.setImageResource(R.drawable.ligh);
            img.setAlpha(0.5f);
        }
        errorMessage = (TextView)findViewById(R.id.errorMessage);
        share = (ImageView) findViewById(R.id.share);
        topic = (TextView)findViewById(R.id.topic);
        message = (TextView)findViewById(R.id.message);
        prayer = (TextView)findViewById(R.id.prayer);
        allDevotions = (Button)findViewById(R.id.devotionBtn);
        bar = (ProgressBar)findViewById(R.id.progressBar);
        title = (TextView)findViewById(R.id.devotion);
        prayerTitle = (TextView)findViewById(R.id.prayerTitle);
        frameLayout = (FrameLayout)findViewById(R.id.main_content);
        typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "garmndmi.ttf");
        typefaceTitle = Typeface.createFromAsset(getAssets(), "sansserif.ttf");
        // This later setup supersedes the earlier typeface calls and makes the topic bold.
        topic.setTypeface(typeface, Typeface.BOLD);
        message.setTypeface(typeface);
        retry.setTypeface(typeface);
        errorMessage.setTypeface(typeface);
        prayer.setTypeface(typeface2);
        prayerTitle.setTypeface(typeface);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole network load, which shows the spinner again and hides
                // the retry button and error text.
                loadData();//<--This loads the devotion again
            }
        });
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        bible = (FloatingActionButton)findViewById(R.id.fabBible);
        hide = (FloatingActionButton)findViewById(R.id.hide);
        title.setTypeface(typeface);//setting the type of face

        allDevotions.setTypeface(typeface);
//------------------------------------if not bookmarked--------------------------------
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title field holds the displayed date string, so that is what a bookmark
                // stores as its date.
                String dat =title.getText().toString();
                String tit = topic.getText().toString();
                String mess = message.getText().toString();
                String pry = prayer.getText().toString();
                String vrs =vodTxt.getText().toString();
                //checking if the devotion has already been saved or not
                if(db.hasObject(tit)){Toast.makeText(Devotion.this, "Already Saved", Toast.LENGTH_LONG).show();}
                else
                {
                    try {
                        bookmarkDevotion(dat , tit, mess, pry,vrs);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        Message.message(Devotion.this, "Failed to Save Devotion");
                    }
                }
            }
        });
        allDevotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Devotion.this, AllDevotions.class);
                startActivity(intent);
            }
        });
        //-----------------------------------------------------------------
        bible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches swap the scroll view for the Bible container and set
                // isBibleOpened; only the first open commits the VolumeFragment through loadBible.
                if(isBibleLoaded)
                {
                    frameLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    hide.setVisibility(View.VISIBLE);
                    bookmark.setVisibility(View.GONE);
                    isBibleOpened = true;
                }
                else
                {
                    loadBible();
                    frameLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    hide.setVisibility(View.VISIBLE);
                    bookmark.setVisibility(View.GONE);
                    isBibleOpened = true;
                }
            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the Bible button: the devotion scroll view and bookmark icon return and
                // the Bible container is hidden, while the fragment stays in place for next time.
                frameLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                bible.setVisibility(View.VISIBLE);
                hide.setVisibility(View.GONE);
                bookmark.setVisibility(View.VISIBLE);
                isBibleOpened = false;
            }
        });
        share = (ImageView)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the verse, topic, date title, message and prayer separated by
                // blank lines, followed by a store link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, vodTxt.getText()+"\n\n"+topic.getText() +"\n\n " + title.getText() + "\n\n" + message.getText()
                        +"\n\n"+prayer.getText()+"\n\nsee more devotions at:https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n");
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                startActivity(shareIntent);
            }
        });

        // The android.icu date classes used by checkLoaded need API 24, so older devices skip the
        // cache check and always fetch from the network.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkLoaded();
        }
        else {
            loadData();
        }

        // Both flags are reset at the end of onCreate, so a recreated activity, such as after a
        // theme switch, starts with the Bible closed and not loaded.
        isBibleOpened = false;
        isBibleLoaded = false;
    }

    private void loadBible()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the swap go ahead even if the activity state has already
        // been saved, rather than throwing; the cost is that such a change may not be restored.
        fragmentTransaction.replace(R.id.main_content, new VolumeFragment());
        fragmentTransaction.commitAllowingStateLoss();
        isBibleLoaded = true;

    }

    //------------------Here is where the data get bookmarked----------------------
    public void bookmarkDevotion(String dat , String titl,String messag, String praye, String vrs)
    {
        // The row is read back by its new id, so the note added to notesList is the stored row
        // rather than the strings passed in.
        long id = db.insertNote(dat, titl,messag, praye, vrs);
        Note n = db.getNote(id);
        // A stored note whose title comes back empty counts as a failed save; a note saved
        // normally is added to notesList and the bookmark icon is hidden.
        if(n.getTitle().isEmpty())
        {
            Message.message(this, "Failed to Save Devotion");
        }
        else
        {
            notesList.add(0, n);
            Message.message(this, "Saved");
            bookmark.setVisibility(View.INVISIBLE);
        }
    }
    //-------------------check if a Devotion has been loaded previously to prevent an unnecessary network operation--------------------------------------
    private void checkLoaded()
    {
        try {
            String top = pref.getString("topic","");
            String mess = pref.getString("message","");
            String pry = pref.getString("prayer","");
            String dy = pref.getString("day","");
            String versof = pref.getString("verse","");
            // A cache counts as missing when the topic is empty or the message is 5 characters or
            // fewer; for example a stored message "Amen" (4 characters) forces a network load.
            if(top.isEmpty() || mess.length() <= 5)
            {
                loadData();
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Date date = Calendar.getInstance().getTime();
                    // Today is formatted in the same pattern the stored day is converted to below,
                    // so the two strings can be compared directly.
                    DateFormat formatter = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                    String today = formatter.format(date);
                    //-----------------------compare the previous date with todays date
                    DateFormat df = new SimpleDateFormat( "yyyy-MM-dd");
                    Date date2 = new Date();
                    try {
                        date2 = df.parse(dy);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    DateFormat df1 = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                    String dateToday = df1.format(date2);
                    // A match means the cache is from today: the cached text fills the views, the
                    // title shows today's date and the spinner and error views are hidden, with no
                    // network call.
                    if (today.equalsIgnoreCase(dateToday)) {
                        //Loads the day's data
                        scrollView.setVisibility(View.VISIBLE);
                        topic.setText(top);
                        message.setText(mess);
                        // The prayer is shown wrapped in quotation marks with a space inside each
                        // quote.
                        prayer.setText("\" " + pry + "\" ");
                        title.setText("" + today);
                        vodTxt.setText(versof);
                        bar.setVisibility(View.INVISIBLE);
                        share.setVisibility(View.VISIBLE);
                        retry.setVisibility(View.INVISIBLE);
                        errorMessage.setVisibility(View.GONE);
                        try {
                            if (db.hasObject(top)) {
                                bookmark.setVisibility(View.INVISIBLE);

                            } else {
                                bookmark.setImageResource(R.mipmap.ic_launcher_save);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } else {
                        //load the online data
                        loadData();
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    //--------------------Load the Data-------------------------------------
    private void loadData()
    {
        // The request is a POST, but getParams below returns an empty map, so no form fields are
        // sent and the server decides which entries to return.
        String UPL_URL = "http://devotionfeed.example/rcc/daily/devotion.php";
        bar.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        //creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s)
            {
                if(Devotion.this != null) {
                    JSONArray jsonArray = null;
                    try {

                        // The response is parsed into a JSON array again on each pass, and each
                        // index from 0 to 10 is tried in turn. An index past the end throws a
                        // JSONException that is caught inside the loop, so for a 3-entry array the
                        // views are filled from index 0, then 1, then 2, and index 2 is what stays
                        // on screen and in the cache.
                        for (int j = 0; j < 11; j++) {
                            jsonArray = null;
                            try {
                                jsonArray = new JSONArray(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //traversing through all the items in the json array

                            try {
                                //getting json object from the json array
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String topi = jsonObject.getString("topic");
                                String messag = jsonObject.getString("message");
                                String praye = jsonObject.getString("prayer");
                                String dat = jsonObject.getString("date");
                                String verseof = jsonObject.getString("verse");

                                scrollView.setVisibility(View.VISIBLE);
                                topic.setText(topi);
                                vodTxt.setText(verseof);
                                message.setText(messag);
                                prayer.setText("\" " + praye + "\" ");
                                // Hiding the spinner here also marks that at least one entry was
                                // shown, which the check after the loop relies on.
                                bar.setVisibility(View.INVISIBLE);
                                share.setVisibility(View.VISIBLE);

                                //--------if its not saved, show the bookmark otherwise leave it

                                if (db.hasObject(topi)) {
                                    bookmark.setVisibility(View.INVISIBLE);

                                } else {
                                    bookmark.setImageResource(R.mipmap.ic_launcher_save);
                                }
                                //---------------------bookmarking is over here--------------------------------
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Date date = Calendar.getInstance().getTime();
                                    DateFormat formatter = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                                    String today = formatter.format(date);
                                    title.setText("" + today);
                                } else {
                                    title.setText("" + dat);
                                }
                                allDevotions.setVisibility(View.VISIBLE);

                                //--------------Saving the data------------------------------
                                editor.putString("topic", topi);
                                if (jsonArray.isNull(j) || s.isEmpty()) {
                                    Toast.makeText(Devotion.this, "No Devotion found for today.", Toast.LENGTH_LONG).show();
                                } else {
                                    editor.putString("message", messag);
                                    editor.putString("prayer", praye);
                                    editor.putString("day", dat);
                                    editor.putString("verse", verseof);
                                    editor.apply();
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // No entry could be shown: stop the spinner and offer the retry button.
                    if (bar.getVisibility() == View.VISIBLE) {
                        bar.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network error the cache decides the dialog: with no usable cached devotion
                // (same test as checkLoaded) the user can retry or open the full list, otherwise
                // they can retry or show the cached one.
                String isTopAvailable = pref.getString("topic", "");
                String isMessAvailable = pref.getString("message","");
                if(Devotion.this != null) {

                    if (isTopAvailable.isEmpty() || isMessAvailable.length() <= 5) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Devotion.this);
                        builder.setMessage("Failed to load today's devotion, retry?");
                        // The "Yes" retry sits on the negative button and the other action on the
                        // positive button; the button colors set after show() follow this same
                        // mapping.
                        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                loadData();//<------Here i reload the data
                            }
                        });
                        builder.setPositiveButton("Load All", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Devotion.this, AllDevotions.class);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = builder.create();
                        // Dismissing the dialog without choosing leaves the retry button visible
                        // and stops the spinner, so the user can still try again.
                        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                retry.setVisibility(View.VISIBLE);
                                bar.setVisibility(View.GONE);
                            }
                        });
                        alert.show();

                        // AlertDialog buttons exist only once the dialog has been shown, which is
                        // why the colors are set after show().
                        Button mButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                        mButton.setTextColor(getResources().getColor(R.color.red));

                        Button nButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                        nButton.setTextColor(getResources().getColor(R.color.blue));

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Devotion.this);
                        builder.setMessage("Failed to load today's devotion, retry?");
                        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                loadData();//<------Here i reload the data
                            }
                        });
                        builder.setPositiveButton("Load Previous", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                String top = pref.getString("topic", "");
                                String mess = pref.getString("message", "");
                                String pry = pref.getString("prayer", "");
                                String dy = pref.getString("day", "");
                                String vrs = pref.getString("verse","");

                                // A cached topic of 2 characters or fewer is treated as empty and
                                // the dialog choice does nothing.
                                if (top.isEmpty() || top.length() <= 2) {
                                    //Do nothing

                                } else {
                                    //Loads the day's data
                                    scrollView.setVisibility(View.VISIBLE);
                                    topic.setText(top);
                                    message.setText(mess);
                                    vodTxt.setText(vrs);

                                    prayer.setText("\" " + pry + "\" ");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Date date = Calendar.getInstance().getTime();
                                        DateFormat formatter = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                                        String today = formatter.format(date);
                                        title.setText("" + today);
                                    } else {
                                        title.setText("" + dy);
                                    }
                                    bar.setVisibility(View.INVISIBLE);
                                    share.setVisibility(View.VISIBLE);
                                    // Unlike the cache path in checkLoaded, the retry button stays
                                    // visible here, since the devotion shown may be out of date.
                                    retry.setVisibility(View.VISIBLE);
                                    errorMessage.setVisibility(View.GONE);
                                    if (db.hasObject(top)) {
                                        bookmark.setVisibility(View.INVISIBLE);

                                    } else {
                                        bookmark.setImageResource(R.mipmap.ic_launcher_save);
                                    }
                                }
                            }
                        });


                        AlertDialog alert = builder.create();
                        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                retry.setVisibility(View.VISIBLE);
                                bar.setVisibility(View.GONE);
                            }
                        });
                        alert.show();

                        Button mButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                        mButton.setTextColor(getResources().getColor(R.color.red));

                        Button nButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                        nButton.setTextColor(getResources().getColor(R.color.blue));

                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The empty Hashtable becomes the request body, so the POST carries no parameters.
                Map<String, String> params = new Hashtable<String, String>();

                return params;
            }
        };

        //Creating the request queue once, and reusing it on later loads and retries
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content, fragment);
        isBibleOpened = false;
        if(addToBackStack) {
            transaction.addToBackStack(null);
            isBibleOpened = true;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed()
    {
        // While the Bible is open, Back pops its back stack, or on the first Bible page hides it as
        // the hide button does; otherwise it asks for confirmation and on "Yes" ends the activity
        // and the process.
        if(isBibleOpened)
        {
            // With entries on the back stack Back returns to the previous Bible page; at the first
            // page it closes the Bible view by reusing the hide button's click handler.
            if(getFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed(); else hide.performClick();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit the ark?");
            builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //if the user selects yes---then kill the app
                    finish();
                    // After finish, System.exit ends the whole process, so nothing else in the app
                    // keeps running.
                    System.exit(0);
                }
            });
            // "No" on the positive button simply cancels the dialog and leaves the activity open.
            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            Button mButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            mButton.setTextColor(getResources().getColor(R.color.red));

            Button nButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            nButton.setTextColor(getResources().getColor(R.color.blue));

        }
    }
    //==================================MENU================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is inflated from search_menu, and each listener below starts its screen
        // directly, so onOptionsItemSelected is not needed for these items.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem about = menu.findItem(R.id.about);
        MenuItem fav = menu.findItem(R.id.favorites);
        MenuItem rate = menu.findItem(R.id.rate);
        rate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    // The market: link opens the store app; if no app can handle it, the
                    // ActivityNotFoundException falls back to the store's web page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            }
        });
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(Devotion.this, About.class);
            startActivity(intent);
            return true;
            }
        });
        fav.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //starting the next view here
                Intent intent = new Intent(Devotion.this, MyFavorites.class);
                startActivity(intent);
                return true;
            }
        });

        // Returning the superclass result lets the framework decide whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }
}
