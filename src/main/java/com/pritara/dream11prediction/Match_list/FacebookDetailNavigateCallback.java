/*
 * Starts the detail screen after a Facebook interstitial is dismissed. It takes the context, the
 * items and the position from the MatchClickListener it was built with, and puts the match's id,
 * team names, type and time on the intent as string extras. Those fields are read at dismiss time,
 * not when this callback is created.
 */
package com.pritara.dream11prediction.Match_list;

import android.content.Intent;

import com.pritara.dream11prediction.FacebookInterstitialManager;
import com.pritara.dream11prediction.Match_Detail.match_detail;

/**
 * Runs when the Facebook interstitial is dismissed. It opens match_detail with the clicked match's
 * fields as string extras.
 */
class FacebookDetailNavigateCallback implements FacebookInterstitialManager.OnAdDismissedListener {
    /**
     * Shared with the listener that created this callback. Its adapter supplies both the starting
     * context and the item list.
     */
    final MatchClickListener clickListener;

    FacebookDetailNavigateCallback(MatchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdDismissed() {
        Intent i = new Intent(clickListener.adapter.context, match_detail.class);
        // Items are read again at dismiss time by the stored position, so whatever sits there now
        // is sent. "time" stays as epoch seconds in string form.
        i.putExtra("id", clickListener.adapter.items.get(clickListener.position).getMatchId());
        i.putExtra("team1", clickListener.adapter.items.get(clickListener.position).getTeam1Name());
        i.putExtra("team2", clickListener.adapter.items.get(clickListener.position).getTeam2Name());
        i.putExtra("match_type", clickListener.adapter.items.get(clickListener.position).getMatchType());
        i.putExtra("time", clickListener.adapter.items.get(clickListener.position).getMatchTime());
        clickListener.adapter.context.startActivity(i);
    }
}
