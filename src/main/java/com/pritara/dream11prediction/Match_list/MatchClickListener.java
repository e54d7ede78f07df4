/*
 * Handles a tap on a match card by showing an interstitial from the network adHelper selects (0
 * for AdMob, any other value for Facebook), and hands itself, with its adapter and row position,
 * to that ad's callback.
 */
package com.pritara.dream11prediction.Match_list;

import android.view.View;

import com.pritara.dream11prediction.AdMobInterstitialManager;
import com.pritara.dream11prediction.FacebookInterstitialManager;

class MatchClickListener implements View.OnClickListener {
    final MatchAdapter adapter;
    final int position;

    MatchClickListener(MatchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.adHelper.getAdNetwork() == 0) {
            AdMobInterstitialManager.getInstance()
                    .showAd(new AdMobDetailNavigateCallback(this));
        } else {
            FacebookInterstitialManager.getInstance()
                    .showAd(new FacebookDetailNavigateCallback(this));
        }
    }
}
