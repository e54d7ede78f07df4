/*
 * Reads ad settings from the private "ad_config" SharedPreferences and falls back to resource
 * values when a key is absent. It also keeps the ad counter that both interstitial managers share.
 * Ad unit ids are stored under the resource entry name of the string id passed in, so a stored
 * value overrides the built-in id. The network choice and the counter use fixed keys instead.
 */
package com.pritara.dream11prediction;

import android.content.Context;
import android.content.SharedPreferences;

import com.matchguideline.dream11prediction.R;

/**
 * Ad settings in the app's SharedPreferences, with defaults from res/values. Each key is the
 * string resource that holds its default ad unit id.
 */
public class AdConfig {
    public static final int ADMOB_INTERSTITIAL_KEY = R.string.admob_interstitial;
    public static final int FACEBOOK_INTERSTITIAL_KEY = R.string.fb_interstitial;
    public static final int ADMOB_BANNER = R.string.admob_banner;
    public static final int FB_BANNER = R.string.fb_banner;
    public static final int ADMOB_NATIVE = R.string.admob_native;
    public static final int FB_NATIVE = R.string.fb_native;

    static final String PREFS = "ad_config";
    static final String AD_NETWORK = "ad_network";
    static final String AD_COUNT = "ad_count";

    private final Context context;
    private final SharedPreferences prefs;

    public AdConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * key must be a string resource id. Its entry name is the preference key, and the string
     * itself is the default.
     */
    public String getAdId(int key) {
        return prefs.getString(context.getResources().getResourceEntryName(key), context.getString(key));
    }

    /**
     * 0 is AdMob, any other value Facebook.
     */
    public int getAdNetwork() {
        // The default comes from the integer resource ad_network, so a build sets the network
        // until a stored value replaces it.
        return prefs.getInt(AD_NETWORK, context.getResources().getInteger(R.integer.ad_network));
    }

    /**
     * The count of showAd calls that both interstitial managers share.
     */
    public int getAdCount() {
        return prefs.getInt(AD_COUNT, 0);
    }

    public void incrementAdCount() {
        // Counting starts from 0 when nothing is stored. apply() updates the in-memory value at
        // once, so a following getAdCount sees the new count even before the disk write ends.
        prefs.edit().putInt(AD_COUNT, getAdCount() + 1).apply();
    }
}
