/*
 * Launch activity. It stores the match API base URL from resources in a static field and
 * initializes one interstitial manager, chosen by AdConfig's network value. It then starts
 * matchListActivity and finishes itself. The static URL builders give a usable address only after
 * onCreate has run; before that, string concatenation prefixes "null".
 */
package com.pritara.dream11prediction;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.Match_list.matchListActivity;

/**
 * Launcher activity. Reads the match API's base URL, readies the interstitial of the configured
 * ad network, then opens the match list and finishes.
 */
public class Splash extends AppCompatActivity {

    private static String baseUrl;

    public static String Get_Match_list() {
        return baseUrl + "match_list";
    }

    public static String Get_Match_detail() {
        return baseUrl + "match_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = getString(R.string.base_url);
        // 0 selects AdMob. Any other value selects Facebook.
        if (new AdConfig(this).getAdNetwork() == 0) {
            // The application context is passed because this activity finishes straight after.
            AdMobInterstitialManager.getInstance().initAd(getApplicationContext());
        } else {
            FacebookInterstitialManager.getInstance().initAd(getApplicationContext());
        }
        startActivity(new Intent(this, matchListActivity.class));
        finish();
    }
}
