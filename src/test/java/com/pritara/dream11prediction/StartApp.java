/*
 * Drives the app end to end inside Robolectric and writes each match-list row to standard output;
 * nothing is asserted, so the test passes whenever the list can be built and read.
 */
package com.pritara.dream11prediction;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.matchguideline.dream11prediction.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the match API stand-in, launches the app from Splash in
 * Robolectric, prints what the match list shows, and stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * JUnit wraps every test in this rule, so the server is already running when start() asks
     * AppHost for the list.
     */
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();

    @Test
    public void start() throws Exception {
        RecyclerView list = AppHost.startList().recyclerView;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = AppHost.row(list, position);
            TextView type = row.findViewById(R.id.txt_match_key);
            // A row without a txt_match_key view prints as "[ad]" and its other views are never
            // looked up; any other row prints its key, both teams and its date.
            System.out.println(type == null ? "[ad]" : type.getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_team1)).getText() + " vs "
                    + ((TextView) row.findViewById(R.id.txt_team2)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_date)).getText());
        }
    }
}
