/*
 * Keeps one lazily created AdMob interstitial ready and shows it on every fifth request. initAd
 * builds the ad with the unit id from AdConfig, attaches a listener and starts the first load.
 * That listener loads again after each close and after each load failure. showAd reads a counter
 * kept by AdConfig. On a multiple of five with an ad loaded, it shows the ad and keeps the
 * caller's listener for the close callback; otherwise it runs the listener at once. initAd must
 * run before showAd, because adConfig is only set there.
 */
package com.pritara.dream11prediction;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialManager {

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    private static AdMobInterstitialManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdMobInterstitialManager getInstance() {
        if (instance == null) {
            instance = new AdMobInterstitialManager();
        }
        return instance;
    }

    private InterstitialAd interstitialAd;
    private OnAdClosedListener closeListener;

    /**
     * Returns false before initAd has run, because interstitialAd is still null then.
     */
    public boolean isLoaded() {
        return (interstitialAd != null) && (interstitialAd.isLoaded());
    }

    public void initAd(final Context context) {
        // Create the interstitial ad and set its ad unit id.
        adConfig = new AdConfig(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adConfig.getAdId(AdConfig.ADMOB_INTERSTITIAL_KEY));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("interstitialAd","is onAdClosed");
                // The caller's continuation runs first, and the next ad is requested after it.
                if (closeListener != null)
                    closeListener.onAdClosed();
                // Reloading here means the next showAd on a multiple of five can find an ad
                // already loaded.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("interstitialAd","is onAdFailedToLoad");
                // A new request goes out on every failure, through the same loading guard in
                // loadAd.
                loadAd();
            }

            @Override
            public void onAdLoaded() {
                Log.e("interstitialAd","is onAdLoaded");
                super.onAdLoaded();
            }
        });
        loadAd();
    }

    /**
     * Package-private and null until initAd creates it; showAd relies on it being set.
     */
    AdConfig adConfig;

    /**
     * Does nothing before initAd. Several callers reach it (the close callback, the failure
     * callback and showAd), and the guard below stops them from starting overlapping requests.
     */
    public void loadAd() {
        // Request a new ad only when none is loading or loaded
        if (interstitialAd != null) {
            if (!interstitialAd.isLoading())
                if (!interstitialAd.isLoaded()) {
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    Log.e("interstitialAd","is loding");
                }
        }
    }

    public void showAd(OnAdClosedListener onAdClosedListener) {
        int tot_count_admob = adConfig.getAdCount();
        // Only every fifth request actually shows an ad
        if (tot_count_admob % 5 == 0) {
            Log.e("ADSCOUNT",String.valueOf(adConfig.getAdCount()));
            if (isLoaded()) {
                // Stored so that onAdClosed can hand control back to the caller once the user
                // dismisses the ad.
                closeListener = onAdClosedListener;
                interstitialAd.show();
                adConfig.incrementAdCount();
            } else {
                // The count is not incremented here, so the next call is again a multiple of five
                // and tries to show once more.
                loadAd();
                onAdClosedListener.onAdClosed();
            }
        } else {
            loadAd();
            onAdClosedListener.onAdClosed();
            adConfig.incrementAdCount();
            Log.e("ADSCOUNT","===Save"+String.valueOf(adConfig.getAdCount()));
        }
    }
}
