/*
 * Screen showing one match's prediction details. onCreate reads the match id, teams, match type
 * and epoch-seconds time from the intent. It fills the header, picks an AdMob or Facebook banner
 * from AdConfig, and POSTs the id to the detail endpoint with Volley. The JSON reply supplies
 * HTML, which the WebView renders, plus a base image URL and two image paths. Two tabs swap the
 * team image between base plus head-to-head path and base plus mega path. A non-cancelable loading
 * dialog covers each fetch. Failures open a dialog whose retry runs the fetch again.
 */
package com.pritara.dream11prediction.Match_Detail;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.AdConfig;
import com.pritara.dream11prediction.Splash;
import com.wang.avi.AVLoadingIndicatorView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class match_detail extends androidx.appcompat.app.AppCompatActivity {

    String logTag = "match_detail";
    TextView matchNameView;
    TextView tournamentView;
    TextView dateView;
    TextView timeView;
    String matchId;
    /**
     * time is a string of seconds since the epoch; onCreate parses it for both the date and the
     * time labels.
     */
    String team1, team2, matchType, time;

    WebView webView;
    AdConfig adConfig;
    RequestQueue requestQueue;

    RelativeLayout bannerContainer;


    /**
     * teamUrl is the base from the reply's TEAM_URL; each tab's image URL is that base joined
     * directly to head2headUrl or megaUrl. All three stay null until a reply has been parsed.
     */
    String teamUrl,head2headUrl,megaUrl;

    RelativeLayout head2headLayout,megaLayout;

    /**
     * Their visibility is toggled so that exactly one of the two tabs appears selected after a
     * click.
     */
    View head2headContent,megaContent;

     ImageView teamImage;


     /**
      * Builds a standard banner with the unit id from AdConfig, starts its request, and then adds
      * it to the container.
      */
     public void loadAdMobBanner() {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(adConfig.getAdId(AdConfig.ADMOB_BANNER));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        bannerContainer.addView(adView);
    }

    /**
     * Blocking error dialog: it cannot be cancelled, so the user must pick retry, which dismisses
     * it and fetches again with a new loading dialog, or not now, which closes the screen.
     */
    public void showErrorDialog(String msg_title, String body) {
        final View dialogLayout = getLayoutInflater().inflate(R.layout.alter_no_internet, null);

        final TextView btn_retry = dialogLayout.findViewById(R.id.btn_retry);
        final TextView btn_notnow = dialogLayout.findViewById(R.id.btn_notnow);
        final TextView txt_title = dialogLayout.findViewById(R.id.txt_title);
        final TextView txt_msg = dialogLayout.findViewById(R.id.txt_msg);
        txt_msg.setText(body);
        txt_title.setText(msg_title);
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(dialogLayout);
        adb.setCancelable(false);
        final AlertDialog dialog_noInternet = adb.create();
        dialog_noInternet.show();
        // The size is set after show() so that it applies to the window actually on screen.
        dialog_noInternet.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_noInternet.dismiss();
                // Retries with the matchId field read from the intent, the same id the first fetch
                // used.
                fetchMatchDetail(matchId);
            }
        });
        btn_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_noInternet.dismiss();
                finish();
            }
        });
    }

    public void loadFacebookBanner() {
        // Uses a 50 dp banner with the placement id from AdConfig, added to the same container the
        // AdMob banner would use.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adConfig.getAdId(AdConfig.FB_BANNER), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    /**
     * Example: 86400 becomes 86,400,000 ms, which formats as 1970-01-02 on a device set to UTC.
     * Other zones can shift the day.
     */
    String formatDate(long time)
    {
        Date date = new Date(time * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); // the format of your date
        sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
        return sdf.format(date);
    }
    /**
     * Uses 24-hour time; for example, 3661 seconds gives 01:01:01 on a device set to UTC.
     */
    String formatTime(long time)
    {
        Date date = new Date(time * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()); // the format of your date
        sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
        return sdf.format(date);
    }

    /**
     * Shows the loading dialog, then queues a form POST carrying matches_id. Volley delivers the
     * reply or the error on the main thread, and either path dismisses the dialog.
     */
    public void fetchMatchDetail(final String matchId)
    {
        Log.e("matches_id",matchId);
        showLoadingDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Splash.Get_Match_detail(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(logTag, response);

                try {

                    // Removes the UTF-8 byte-order mark, which appears as three characters at the
                    // start of the reply; JSONObject rejects text that does not begin with '{'.
                    JSONObject jObj = new JSONObject(response.replace("\u00ef\u00bb\u00bf", ""));
                    // Each getString throws JSONException when its key is missing. That sends
                    // control to the catch block, which closes the loading dialog and shows the
                    // error dialog.
                    teamUrl = jObj.getString("TEAM_URL");
                    JSONObject jdata = jObj.getJSONObject("data");


                    String details_id = jdata.getString("details_id");
                    String matches_id = jdata.getString("matches_id");
                    String text = jdata.getString("text");
                     head2headUrl = jdata.getString("hed2hed");
                     megaUrl = jdata.getString("mega");
                      // The HTML from the reply is rendered with no base URL, so it does not
                      // depend on a host for relative resolution.
                      webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

                    // The first image shown is the head-to-head one. The load drawable is the
                    // thumbnail until the full image arrives, and DiskCacheStrategy.ALL caches
                    // both source and transformed data.
                    RequestBuilder<Drawable> teamImageRequest = Glide.with(match_detail.this).load(teamUrl+head2headUrl);
                    teamImageRequest.thumbnail(Glide.with(match_detail.this).load(R.drawable.load));
                    teamImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(teamImage);
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    // JSON error
                    loadingDialog.dismiss();
                    showErrorDialog("Data can Not Found !!","Try again after Some time");
                    e.printStackTrace();
                    Log.e("responseData", e.toString());


                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // NoConnectionError is checked before NetworkError because in Volley it is a
                // subclass of NetworkError; in the other order it would get the generic message.
                // An AuthFailureError, or any type not listed, only closes the loading dialog and
                // logs.
                if (error instanceof com.android.volley.NoConnectionError) {
                    showErrorDialog("No Intenet Connection !" , "Check your connection and \n try again.");
                }else if(error instanceof ServerError) {
                    showErrorDialog("Server Error !" , "Check your connection and \n try again.");
                }else if(error instanceof com.android.volley.AuthFailureError) {
                    // no dialog for this error type
                }else if(error instanceof com.android.volley.NetworkError) {
                    showErrorDialog("Server Coonection Error !" , "Check your connection and \n try again.");
                }else if(error instanceof TimeoutError) {
                    showErrorDialog("Connection Timeout error !" , "Check your connection and \n try again.");
                }
                VolleyLog.d(logTag, "Error: " + error.getMessage());

                 }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to Show post url.
                Map<String, String> params = new HashMap<String, String>();
                // The match id is sent as the form field matches_id, which getParams supplies when
                // the body is built.
                params.put("matches_id", matchId);
                return params;
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 1f));
        // With the policy set above, one retry follows a 5000 ms timeout, and the backoff of 1
        // doubles the retry's timeout to 10000 ms. The queue is created on the first fetch and
        // reused for retries.
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        }
        // Tagging with the activity lets onDestroy cancel exactly this screen's requests with
        // cancelAll(this).
        strReq.setTag(this);
        requestQueue.add(strReq);
    }

    AlertDialog.Builder dialogBuilder;
    AlertDialog loadingDialog;

    /**
     * Builds a new non-cancelable dialog on every call and stores it in loadingDialog. Only the
     * reply, the parse failure or the error path of the latest fetch closes it.
     */
    public void showLoadingDialog()
    {
        View dialogLayout = getLayoutInflater().inflate(R.layout.alter_avi, null);

        AVLoadingIndicatorView avi = dialogLayout.findViewById(R.id.avi);

        // The animation is chosen by its indicator class name, which the library resolves.
        avi.setIndicator("BallTrianglePathIndicator");
        avi.smoothToShow();

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setCancelable(false);
         loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        // All five extras come from the launching intent. A missing or non-numeric time makes
        // Long.parseLong below throw NumberFormatException.
        matchId = getIntent().getStringExtra("id");
        team1 = getIntent().getStringExtra("team1");
        team2 = getIntent().getStringExtra("team2");
        matchType = getIntent().getStringExtra("match_type");
        time = getIntent().getStringExtra("time");


        // This starts before the views below are assigned. That order works because Volley posts
        // the reply to the main thread, where it can only run after onCreate returns.
        fetchMatchDetail(matchId);

        adConfig = new AdConfig(this);
        bannerContainer = findViewById(R.id.banner_container);
        // Network value 0 selects AdMob, and any other value selects Facebook. bannerContainer
        // must be found before either loader runs.
        if (adConfig.getAdNetwork() == 0) {
            loadAdMobBanner();
        } else {
            loadFacebookBanner();
        }
        matchNameView = findViewById(R.id.txt_matchname);
        tournamentView = findViewById(R.id.txt_tournament);
        dateView = findViewById(R.id.date);
        timeView = findViewById(R.id.time);
        webView = findViewById(R.id.webView);
        teamImage = findViewById(R.id.img_team);

        matchNameView.setText(team1+" vs "+team2);
        tournamentView.setText(matchType);
        dateView.setText(formatDate(Long.parseLong(time)));
         timeView.setText(formatTime(Long.parseLong(time)));



        head2headContent=findViewById(R.id.view1);
         megaContent =findViewById(R.id.view2);

         head2headLayout = findViewById(R.id.relative_head2hed);
         megaLayout = findViewById(R.id.relative_mega);

        // Marks the head-to-head tab and reloads the image from the base URL and the head-to-head
        // path. Those fields are set only by a parsed reply.
        head2headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                head2headContent.setVisibility(View.VISIBLE);
                megaContent.setVisibility(View.GONE);

                RequestBuilder<Drawable> teamImageRequest = Glide.with(match_detail.this).load(teamUrl+head2headUrl);
                teamImageRequest.thumbnail(Glide.with(match_detail.this).load(R.drawable.load));
                teamImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(teamImage);

            }
        });
        // Mirror of the head-to-head tab, using megaUrl instead.
        megaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                megaContent.setVisibility(View.VISIBLE);
                head2headContent.setVisibility(View.GONE);

                RequestBuilder<Drawable> teamImageRequest = Glide.with(match_detail.this).load(teamUrl+megaUrl);
                teamImageRequest.thumbnail(Glide.with(match_detail.this).load(R.drawable.load));
                teamImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(teamImage);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen is gone is dropped, and its loading dialog with it.
        requestQueue.cancelAll(this);
        // The fetch started in onCreate always creates requestQueue and loadingDialog, so neither
        // is null here.
        requestQueue.stop();
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
