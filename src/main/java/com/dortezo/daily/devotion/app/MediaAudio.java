/*
 * Downloads a JSON array of audio entries with Volley, turns each entry into a NewAudio in
 * audioList and shows the list through AudioAdapter in a RecyclerView. The toolbar SearchView
 * filters the list by title on every keystroke. getData queues the request, and the Volley
 * callbacks then drive the screen state: a progress bar while loading, the list on success, and a
 * retry row on error. Tapping the empty view calls getData again. audioList is filled only by
 * parseData and read by the search filter, so a search covers whatever has arrived so far.
 */
package com.dortezo.daily.devotion.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaAudio extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public ImageView img;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TableRow tableRow;
    private TextView emptyView;

    private TextView emptyMessage;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.LayoutParams layoutParams;
    private RequestQueue requestQueue;
    ArrayList<NewAudio> audioList;
    /**
     * Number of the next request; it starts at 1 and getData increments it after each request is
     * queued.
     */
    private int requestCount=1;
    Toolbar toolbar;
    AudioAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_audio);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        img=(ImageView) findViewById(R.id.fullscreen_content);
        // Night mode gets the dark background at 0.8 alpha, and day mode the light one at 0.5.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){

            img.setImageResource(R.drawable.lighdarkk);
            img.setAlpha(0.8f);
        }
        else {
            img.setImageResource(R.drawable.ligh);
            img.setAlpha(0.5f);
        }
        emptyView=(TextView)findViewById(R.id.empty_view);
        emptyMessage=(TextView)findViewById(R.id.empty_message);
        tableRow=(TableRow)findViewById(R.id.tableRetry);
        // Loaded from the app's assets folder, so "sansserif.ttf" must be packaged there or
        // createFromAsset fails.
        Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), "sansserif.ttf");

        emptyMessage.setTypeface(typefaceTitle );

        emptyView.setTypeface(typefaceTitle );
        emptyView.setTextColor(getResources().getColor(R.color.black));
        // Retry path: a tap sends a fresh request through getData, with the same URL as the first
        // load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.ItemDecoration itemDecoration= new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // audioList, requestQueue and adapter must exist before getData, because getData uses the
        // queue and the response callback's parseData uses the list and the adapter.
        audioList=new ArrayList<>();
        requestQueue= Volley.newRequestQueue(this);
        adapter = new AudioAdapter(audioList, this);
        // Volley delivers the response later on the main thread, so setting the adapter on the
        // next line still happens before any parsing.
        getData();
        recyclerView.setAdapter(adapter);


        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        // The banner declared in the layout gets its ad request; bringToFront keeps it drawn above
        // overlapping views.
        AdView mAdView2 = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView2.loadAd(adRequest);
        mAdView2.bringToFront();
    }

    /**
     * Each element is expected to carry "title", "audiourl" and "audiotag". An element with a
     * missing key is left out of the list.
     */
    private void parseData(JSONArray array){
        // JSONObject.getString throws JSONException when a key is absent, and that exception is
        // how an element with a missing key gets dropped.
        for(int i=0; i<array.length(); i++) {
            NewAudio audio = new NewAudio();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                audio.setName(json.getString("title"));

                audio.setAudiourl(json.getString("audiourl"));
                // The title is stored twice; audioName is the copy the search filter matches
                // against.
                audio.setAudioName(json.getString("title"));
                audio.setAudioTag(json.getString("audiotag"));
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            audioList.add(audio);

            // Runs once per kept element, so an array of 5 valid entries notifies and re-sets the
            // adapter 5 times.
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
    }
    /**
     * Builds the request but does not queue it; getData does that. It shows the progress bar and
     * the list before the request is sent.
     */
    private JsonArrayRequest getDataFromServer(int requestCount){
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // JsonArrayRequest parses the body as a top-level JSON array, so the endpoint must return
        // an array and not an object.
        String url="http://devotion-backend.example/rcc/daily/inspirational.php";
        JsonArrayRequest jsonArrayRequest= new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                parseData(response);
                progressBar.setVisibility(View.GONE);
                // The retry row becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                tableRow.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, parseData never runs and nothing is added. The list is hidden and
                // the retry row is shown so the user can tap to try again.
                Toast.makeText(MediaAudio.this, "error", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                tableRow.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        return jsonArrayRequest;
    }
    /**
     * The only path that sends a request, used both by onCreate and by the retry tap.
     */
    private void getData(){
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
    }

    /**
     * True only when the adapter has items and the last completely visible position is the last
     * index. For example, with 10 items, position 9 gives true and position 8 gives false. The
     * layout manager must be a LinearLayoutManager for the cast to work.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;

        }
        return false;
    }

    /**
     * Returns false so the SearchView performs its default submit action; filtering is done in
     * onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    /**
     * Case-insensitive substring match on audioName over the full audioList, rebuilt on every
     * change. For example, "grace" keeps "Amazing Grace". An empty query keeps every item, since
     * contains("") is true.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        String userInput=newText.toLowerCase();

        ArrayList<NewAudio> newList=new ArrayList<>();
        for(NewAudio audio:audioList){

            // Every listed item has its title set as audioName, so none is null here.
            String audioName= audio.getAudioName().toLowerCase();
            if(audioName.contains(userInput)){
                newList.add(audio);


            }}
        adapter.setFilter(newList);
        recyclerView.setAdapter(adapter);
        return true;
    }

    /**
     * Inflates the search menu and registers this activity as the query listener.
     * setIconified(false) opens the search field already expanded, and returning true shows the
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu2, menu);

        MenuItem search = menu.findItem(R.id.searchMenu);

        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQueryHint("search devotion");
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(this);
        return true;
    }



}
