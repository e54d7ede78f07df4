/*
 * Custom layout that builds, in code, a UnifiedNativeAdView holding a single TextView, and shows
 * one ad's headline there. setNativeAd fills the text and registers the TextView as the headline
 * view before it hands the ad to the ad view. That way the headline asset is already bound when
 * the ad is attached.
 */
package com.pritara.dream11prediction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Shows an AdMob unified native ad: its headline, in a UnifiedNativeAdView that the ad is handed
 * to.
 */
public class TemplateView extends FrameLayout {
    private final UnifiedNativeAdView adView;
    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = new UnifiedNativeAdView(context);
        headlineView = new TextView(context);
        adView.addView(headlineView);
        addView(adView);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);
        adView.setNativeAd(nativeAd);
    }
}
