/*
 * Lists every devotion fetched from a remote JSON endpoint and filters the list by date or topic
 * as the user types. onCreate picks the dark or light theme, wires up the toolbar, list, banner ad
 * and retry row, then calls getData, which queues a Volley request built by getDataFromServer. On
 * success parseData appends each complete object to devotionList, the same list the adapter was
 * built with, so rows appear as they are added. On failure the retry row is shown, and tapping the
 * empty view queues another request. The search view from the options menu sends each text change
 * to onQueryTextChange, which hands a filtered copy to the adapter.
 */
package com.dortezo.daily.devotion.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class AllDevotions extends AppCompatActivity implements SearchView.OnQueryTextListener {


    DevotionAdapter adapter;
    /**
     * The adapter is constructed with this same list object, so entries added here reach the
     * adapter without being copied.
     */
    ArrayList<NewDevotion> devotionList;
    public RecyclerView recyclerView;
    private RequestQueue requestQueue;
    /**
     * Counts queued requests, starting at 1; getData increments it after each add.
     */
    private int requestCount = 1;
    public ProgressBar progressBar;
    String url;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.LayoutParams layoutParams;
    public TableRow tableRow;
    private TextView emptyView, emptyMessage;
    Typeface typeface;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick up its
        // attributes.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
            setTheme(R.style.DarkTheme);
        }else {
            setTheme(R.style.LightTheme);
        }

        // Replaces the default entrance transition with the slide animations.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        setContentView(R.layout.all_devotions);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("All Messages");


        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // full layout pass on updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        typeface = Typeface.createFromAsset(getAssets(), "unicode.garamond.ttf");
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The banner that is shown is the one declared in the layout. loadAd starts fetching with
        // a default request, and bringToFront keeps the banner drawn above the list.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.bringToFront();


        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyMessage = (TextView) findViewById(R.id.empty_message);
        tableRow = (TableRow) findViewById(R.id.tableRetry);

        emptyMessage.setTypeface(typeface);
        emptyView.setTypeface(typeface);
        emptyView.setTextColor(getResources().getColor(R.color.black));
        // Tapping the empty view queues a fresh request. parseData appends to the existing list
        // rather than replacing it.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }
        });


        url = "http://devotions-service.example/rcc/daily/alldevotions.php";

        // Must exist before the adapter is created, because the adapter keeps this reference.
        devotionList = new ArrayList<>();


        requestQueue = Volley.newRequestQueue(this);

        adapter = new DevotionAdapter(devotionList, this);

        recyclerView.setAdapter(adapter);




        // The first load starts on create; the progress bar stays visible until the response or
        // error callback runs.
        getData();
    }


    /**
     * An object with a missing field is logged and left out, so every listed devotion has all its
     * fields.
     */
    private void parseData(JSONArray array) {

        // Each element is handled on its own, so an exception on one skips only that element.
        for (int i = 0; i < array.length(); i++) {
            NewDevotion devotion = new NewDevotion();

            JSONObject json = null;
            try {
                // getJSONObject also throws when element i is not an object, which takes the same
                // skip path.
                json = array.getJSONObject(i);

                devotion.setMessage(json.getString("message"));
                devotion.setDate(json.getString("date"));
                devotion.setVerse(json.getString("verse"));
                devotion.setPrayer(json.getString("prayer"));
                devotion.setTopic(json.getString("topic"));

            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            devotionList.add(devotion);

            // Notifies after every addition, so an array of n valid objects triggers n rebinds. An
            // empty array triggers none and leaves the list as it was.
            adapter.notifyDataSetChanged();
        }
    }




    /**
     * Builds the GET request for the whole array at url but does not queue it; the caller adds it
     * to the queue. It shows the progress bar straight away, so it should only be called when the
     * request will actually be sent.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        progressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Volley delivers this callback on the main thread, so the views can be changed
                // directly.
                parseData(response);
                progressBar.setVisibility(View.GONE);
                // INVISIBLE hides the retry row but keeps its space in the layout, unlike the GONE
                // used for the progress bar.
                tableRow.setVisibility(View.INVISIBLE);



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AllDevotions.this, "error", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                // Shows the retry row; rows already listed are left in place.
                tableRow.setVisibility(View.VISIBLE);
            }
        });

        return jsonArrayRequest;
    }


    /**
     * Every call sends a new request, and nothing stops two requests from running at once.
     */
    private void getData() {
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
    }

    /**
     * Returns true only when the list is non-empty and its last item is completely visible. It
     * returns false when no item is fully visible (NO_POSITION). The cast holds because onCreate
     * installs a LinearLayoutManager.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }




    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Lowercasing both sides makes the match case-insensitive. An empty query is contained in
        // every string, so clearing the box brings back all rows; for example, "grace" matches the
        // topic "Amazing Grace".
        String s = newText.toLowerCase();

        ArrayList<NewDevotion> newList = new ArrayList<>();

        // Filters from devotionList, the full fetched list, rather than from the adapter's current
        // rows, so a query can be both narrowed and widened.
        for (NewDevotion devotion : devotionList) {
            String date = devotion.getDate().toLowerCase();
            String topic = devotion.getTopic().toLowerCase();

            if (date.contains(s) || topic.contains(s)) {
                newList.add(devotion);
            }
        }

        // setFilter gives the adapter a new list. Setting the same adapter again makes
        // RecyclerView discard its views and rebind them.
        adapter.setFilter(newList);
        recyclerView.setAdapter(adapter);
        return true;
    }



    /**
     * Inflates the search menu and returns true so it is shown. setIconified(false) opens the
     * search field already expanded, and this activity receives its query callbacks.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu2, menu);

        MenuItem search = menu.findItem(R.id.searchMenu);
        SearchView searchView = (SearchView) search.getActionView();


        searchView.setQueryHint("search devotion");
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(this);

        return true;
    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Called after super so the slide animations replace the exit transition that the back
        // press has just started.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Applying the animations in finish as well covers exits that do not go through the back
        // button.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }


}
