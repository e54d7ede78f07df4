/*
 * Shows a single-column list of matches above a banner ad whose network adHelper chooses. onCreate
 * wires the views and calls loadMatchList, which posts to the match list endpoint through Volley
 * and parses the JSON into MatchItem objects. It then interleaves ad placeholder rows and hands
 * the result to MatchAdapter, and the response also sets the static imageUrl that the adapter
 * prefixes to team icons. A failed request or unparsable response counts toward failedLoads and
 * schedules another load on a main-thread handler. onDestroy cancels both pending retries and
 * in-flight requests.
 */
package com.pritara.dream11prediction.Match_list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.AdConfig;
import com.pritara.dream11prediction.Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class matchListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    MatchAdapter adapter;
    RelativeLayout progressLayout,bannerContainer;
    /**
     * Parsed matches in response order, before ad rows are inserted; each load appends to this
     * list.
     */
    List<MatchItem> rawMatches=new ArrayList<>();
    /**
     * Rows as the adapter shows them: ad placeholders plus copies of rawMatches. The adapter is
     * given this same list object.
     */
    private List<MatchItem> displayItems=new ArrayList<>();
    /**
     * Set from each response's IMAGE_URL and read by MatchAdapter as the prefix of every icon URL;
     * it stays empty until a response parses.
     */
    public static String imageUrl ="";
    AdConfig adHelper;
    RequestQueue requestQueue;
    /** A failed load is tried again after RETRY_DELAY_MS, up to MAX_LOADS loads in all. */
    private static final int MAX_LOADS = 5;
    private static final long RETRY_DELAY_MS = 5000;
    /**
     * Counts failed loads over the activity's life. The shown code only increments it, so a
     * success does not restore the retry allowance.
     */
    private int failedLoads = 0;
    /**
     * Bound to the main looper, so retried loads run on the UI thread, where they touch
     * progressLayout and the RecyclerView.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Makes the toolbar's up arrow act like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Rebinds every row on return to the screen, which re-requests ads in the ad rows; this is
        // skipped before the first parsed response creates the adapter.
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
    /**
     * Shows the progress layout and posts to the match list endpoint. Both the Volley error path
     * and a top-level JSON error load again through retryLoadMatchList, on the same RequestQueue.
     */
    private void loadMatchList() {
        progressLayout.setVisibility(View.VISIBLE);
        // Created once and reused by retries, so onDestroy can cancel everything tagged with this
        // activity in one place.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String uri = Splash.Get_Match_list();

        // A POST, so the map from getParams is sent as the form body.
        Request<String> request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String  response) {
                try {
                    Log.i("response","re-->"+response);

                    // strip a byte order mark decoded as Latin-1
                    JSONObject jsonObject = new JSONObject(response.replace("\u00ef\u00bb\u00bf", ""));
                    imageUrl =jsonObject.getString("IMAGE_URL");

                    // An error inside the data array stops parsing at the failing entry but keeps
                    // earlier matches and still builds the list. Unlike the outer catch, it does
                    // not trigger a retry.
                    try {
                        JSONArray array = jsonObject.getJSONArray("data");
                        Log.d("arraylength",String.valueOf(array.length()));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            MatchItem matchItem = new MatchItem();
                            matchItem.setMatchId(object.getString("matches_id"));
                            matchItem.setMatchType(object.getString("match_type"));
                            matchItem.setMatchTime(object.getString("match_time"));
                            matchItem.setMatchKey(object.getString("match_key"));
                            matchItem.setSeriesName(object.getString("series_name"));
                            matchItem.setTeam1Name(object.getString("team1_name"));
                            matchItem.setTeam1Icon(object.getString("team1_icon"));
                            matchItem.setTeam2Name(object.getString("team2_name"));
                            matchItem.setTeam2Icon(object.getString("team2_icon"));
                            rawMatches.add(matchItem);
                            Log.e("size", String.valueOf(rawMatches.size()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // an ad placeholder goes before every sixth match, starting with the first
                    for (int i=0;i<rawMatches.size();i++)
                    {
                        // With 13 matches, i = 0, 6 and 12 each get an ad first, giving 16 rows
                        // with ads at positions 0, 7 and 14.
                        if (i%6==0)
                        {
                            // Every field is the literal "ad"; the adapter reads only the match
                            // id, and uses it to choose the ad layout.
                            MatchItem matchItemad = new MatchItem();
                            matchItemad.setMatchId("ad");
                            matchItemad.setMatchType("ad");
                            matchItemad.setMatchTime("ad");
                            matchItemad.setMatchKey("ad");
                            matchItemad.setSeriesName("ad");
                            matchItemad.setTeam1Name("ad");
                            matchItemad.setTeam1Icon("ad");
                            matchItemad.setTeam2Name("ad");
                            matchItemad.setTeam2Icon("ad");
                            displayItems.add(matchItemad);

                            // Each shown match is a fresh copy of the parsed one, so displayItems
                            // and rawMatches hold separate objects.
                            MatchItem matchItem = new MatchItem();
                            matchItem.setMatchId(rawMatches.get(i).getMatchId());
                            matchItem.setMatchType(rawMatches.get(i).getMatchType());
                            matchItem.setMatchTime(rawMatches.get(i).getMatchTime());
                            matchItem.setMatchKey(rawMatches.get(i).getMatchKey());
                            matchItem.setSeriesName(rawMatches.get(i).getSeriesName());
                            matchItem.setTeam1Name(rawMatches.get(i).getTeam1Name());
                            matchItem.setTeam1Icon(rawMatches.get(i).getTeam1Icon());
                            matchItem.setTeam2Name(rawMatches.get(i).getTeam2Name());
                            matchItem.setTeam2Icon(rawMatches.get(i).getTeam2Icon());
                            displayItems.add(matchItem);
                        }
                        else {
                            MatchItem matchItem = new MatchItem();
                            matchItem.setMatchId(rawMatches.get(i).getMatchId());
                            matchItem.setMatchType(rawMatches.get(i).getMatchType());
                            matchItem.setMatchTime(rawMatches.get(i).getMatchTime());
                            matchItem.setMatchKey(rawMatches.get(i).getMatchKey());
                            matchItem.setSeriesName(rawMatches.get(i).getSeriesName());
                            matchItem.setTeam1Name(rawMatches.get(i).getTeam1Name());
                            matchItem.setTeam1Icon(rawMatches.get(i).getTeam1Icon());
                            matchItem.setTeam2Name(rawMatches.get(i).getTeam2Name());
                            matchItem.setTeam2Icon(rawMatches.get(i).getTeam2Icon());
                            displayItems.add(matchItem);
                        }
                    }
                    // The first parsed response creates the adapter around displayItems; a later
                    // one goes through addItems instead.
                    if (recyclerView.getAdapter() == null) {
                        adapter = new MatchAdapter(matchListActivity.this, displayItems, "latest");
                        recyclerView.setAdapter(adapter);
                    } else {
                        ((MatchAdapter) recyclerView.getAdapter()).addItems(displayItems);
                    }

                    // Hidden after a parsed response. On the retry paths the progress layout stays
                    // visible until the last load has failed.
                    progressLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A missing IMAGE_URL, or a body that is not a JSON object, lands here and
                    // counts as a failed load.
                    retryLoadMatchList();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error ) {
                // Network errors, timeouts and error statuses reach this listener after Volley's
                // own retry, and count as one failed load.
                retryLoadMatchList();
            }

        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap<>();
                param.put("uid","YOUR_API_UID");
                return param;
            }
        };
        // Bypasses Volley's cache so each load goes to the server; the tag ties the request to
        // this activity for cancelAll in onDestroy.
        request.setShouldCache(false);
        request.setTag(this);
        // Sets a 20 s initial timeout and allows one retry inside Volley before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
        requestQueue.add(request);
    }
    /** Loads the list again after a pause, or hides the progress layout once MAX_LOADS have failed. */
    private void retryLoadMatchList() {
        // The increment happens before the check, so failures 1 to 4 each schedule another load 5
        // s later and the fifth hides the progress layout. The first load plus four retries makes
        // at most MAX_LOADS loads.
        if (++failedLoads < MAX_LOADS) {
            retryHandler.postDelayed(this::loadMatchList, RETRY_DELAY_MS);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // No load of this screen outlives it.
        retryHandler.removeCallbacksAndMessages(null);
        // Matches the tag set on each request. requestQueue is non-null here because the
        // loadMatchList call in onCreate creates it.
        requestQueue.cancelAll(this);
        // Stops the queue's dispatch threads once nothing of this screen is pending.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Builds an AdMob banner of the standard banner size from the configured unit id and adds it
     * to bannerContainer. It needs adHelper and bannerContainer to be set, which onCreate does
     * first.
     */
    public void showAdMobBanner() {
        //Initializing the AdView object
        com.google.android.gms.ads.doubleclick.PublisherAdView adView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
        adView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(adHelper.getAdId(AdConfig.ADMOB_BANNER));

        //AdRequest request to get a Banner Ad
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        //Loading the Banner
        adView.loadAd(adRequest);

        //adding the AdView to the layout
        bannerContainer.addView(adView);

    }

    /**
     * Creates a Facebook banner 50 dp high and adds it to bannerContainer before its load starts.
     */
    public void showFacebookBanner() {
        // Instantiate an AdView object.
        AdView adFb = new AdView(this,adHelper.getAdId(AdConfig.FB_BANNER) , AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerContainer.addView(adFb);

        // Request an ad
        adFb.loadAd();

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Uses a full-screen window, hiding the status bar, and sets this before the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_images_list);
        Toolbar myChildToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        // ab is the toolbar just set, so it is non-null here; taps on the up arrow go to
        // onSupportNavigateUp.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // Created before the banner calls, since both banner methods read it.
        adHelper =new AdConfig(this);

        bannerContainer = findViewById(R.id.banner_container);
        progressLayout = findViewById(R.id.layout_progressbar);
        // A value of 0 selects the AdMob banner and any other value the Facebook one, the same
        // rule the adapter uses for its ad rows.
        if (adHelper.getAdNetwork()==0)
        {
            showAdMobBanner();
        }
        else {
            showFacebookBanner();
        }
        recyclerView = findViewById(R.id.recycler_view);
        // A grid with a span count of 1, so rows stack in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        // Runs last, after progressLayout and recyclerView are found, since the load and its
        // response use both.
        loadMatchList();


    }
}
