/*
 * Keeps one lazily created Audience Network interstitial and shows it on every fifth request.
 * initAd sets the integration error mode, builds the ad with the placement id from AdConfig,
 * attaches a listener and starts the first load. The listener reloads after each dismissal and
 * retries once after an error. The retry flag is cleared only when showAd actually shows an ad.
 * showAd uses the same AdConfig counter as the AdMob manager. On a multiple of five it shows a
 * loaded, still-valid ad; in every other case it runs the caller's listener at once. initAd must
 * run before showAd and reloadAd.
 */
package com.pritara.dream11prediction;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialManager {
    public interface OnAdDismissedListener {
        void onAdDismissed();
    }

    private static FacebookInterstitialManager instance;

    public static FacebookInterstitialManager getInstance() {
        if (instance == null) {
            instance = new FacebookInterstitialManager();
        }
        return instance;
    }

    private InterstitialAd interstitialAd;
    /**
     * Holds the listener from the most recent successful show, so the dismissal callback can
     * resume the caller.
     */
    private OnAdDismissedListener dismissListener;

    public void initAd(Context context) {
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

        adConfig = new AdConfig(context);
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(context, adConfig.getAdId(AdConfig.FACEBOOK_INTERSTITIAL_KEY));

// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                if (dismissListener != null)
                    dismissListener.onAdDismissed();

                // Loads the next ad after dismissal, so a later fifth request can find one ready.
                reloadAd();
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: retry loading once
                if (!reloadAttempted)
                {
                    // Setting the flag before reloading means a second consecutive error logs
                    // only. After that, no further load starts until a shown ad is dismissed.
                    reloadAttempted = true;
                    reloadAd();
                    Log.e("interstitialAd","false one time load");
                } else {
                    Log.e("interstitialAd","true no more load");
                }
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


    }

    /**
     * Limits error recovery to one reload between shows; it is reset by showAd just before an ad
     * is shown.
     */
    private boolean reloadAttempted = false;

    /**
     * Uses interstitialAd without a null check, so it may only run after initAd.
     */
    public void reloadAd() {
        interstitialAd.loadAd();
    }

    AdConfig adConfig;
    String logTag = "FbInterAds";

    public void showAd(OnAdDismissedListener onAdDismissedListener) {
        int tot_count = adConfig.getAdCount();
        // Only every fifth request actually shows an ad
        if (tot_count % 5 == 0) {
            Log.e("ADSCOUNT",String.valueOf(adConfig.getAdCount()));
            if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                onAdDismissedListener.onAdDismissed();
            } else if (interstitialAd.isAdInvalidated()) {
                onAdDismissedListener.onAdDismissed();
            } else {
                // Clearing the flag lets the next load error get one retry again.
                reloadAttempted = false;
                dismissListener = onAdDismissedListener;
                interstitialAd.show();
                adConfig.incrementAdCount();
            }
        }
        else {
            onAdDismissedListener.onAdDismissed();
            adConfig.incrementAdCount();
            Log.e("ADSCOUNT","===Save"+String.valueOf(adConfig.getAdCount()));
        }
    }
}
