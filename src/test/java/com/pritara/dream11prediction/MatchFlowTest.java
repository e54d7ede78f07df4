/*
 * End-to-end Robolectric tests of the match list and detail screens against the test server. They
 * cover the list's ten rows, with ad rows at positions 0 and 7, and the up button. They also cover
 * a retry after a failed request, and giving up after repeated failures while stopping Volley
 * threads when the list closes. Finally they check the extras a card tap sends, and the detail
 * header, web text, loading dialog and tab switching with images.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.Match_Detail.match_detail;
import com.pritara.dream11prediction.Match_list.matchListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MatchFlowTest {
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();

    @Before
    public void useUtc() {
        // The expected date and time strings hold only in UTC, so the default zone is fixed before
        // each test.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashOpensTheListOfTheServersMatchesWithAdRows() throws Exception {
        matchListActivity list = AppHost.startList();
        assertEquals("http://127.0.0.1:8765/match_list", Splash.Get_Match_list());
        assertEquals(View.GONE, list.findViewById(R.id.layout_progressbar).getVisibility());
        assertEquals(10, list.recyclerView.getAdapter().getItemCount());
        for (int position = 0; position < 10; position++) {
            boolean ad = AppHost.row(list.recyclerView, position).findViewById(R.id.my_template) != null;
            // A row is an ad row when it has a my_template view. With two ad rows among ten, eight
            // rows are matches and row 1 is the first match.
            assertEquals("row " + position, position == 0 || position == 7, ad);
        }
        View first = AppHost.row(list.recyclerView, 1);
        assertEquals("T20", text(first.findViewById(R.id.txt_match_key)));
        assertEquals("Mumbai", text(first.findViewById(R.id.txt_team1)));
        assertEquals("Chennai", text(first.findViewById(R.id.txt_team2)));
        assertEquals("2026-01-01 12:30:00", text(first.findViewById(R.id.txt_date)));
        AppHost.waitForImage(first.findViewById(R.id.img_team1), "mumbai.png");
        AppHost.waitForImage(first.findViewById(R.id.img_team2), "chennai.png");
        assertEquals("Punjab", text(AppHost.row(list.recyclerView, 9).findViewById(R.id.txt_team2)));

        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        list.onSupportNavigateUp();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFailedListRequestLoadsAgain() throws Exception {
        server.stop();
        matchListActivity list = AppHost.startApp();
        // After 200 ms of real time the failed reply has had time to arrive, yet the progress view
        // is expected to stay visible.
        AppHost.runFor(200);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_progressbar).getVisibility());
        server.start();
        // Advancing the looper five seconds runs any delayed reload, which now reaches the
        // restarted server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.waitFor(() -> list.recyclerView.getAdapter() != null);
        assertEquals(10, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aListThatKeepsFailingGivesUpAndClosingItStopsItsRequests() {
        server.stop();
        // The splash is built only so that it sets the base URL. A separate list activity is built
        // below.
        Robolectric.buildActivity(Splash.class).setup();
        long threads = AppHost.volleyThreads();
        ActivityController<matchListActivity> list = Robolectric.buildActivity(matchListActivity.class).setup();
        View progress = list.get().findViewById(R.id.layout_progressbar);
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return progress.getVisibility() == View.GONE;
        });
        // Four new NetworkDispatcher threads, the default for one Volley RequestQueue, show that
        // all attempts shared a single queue.
        assertEquals(4, AppHost.volleyThreads() - threads);
        // Those threads must end once the list is destroyed; otherwise waitFor times out after 20
        // seconds.
        list.pause().stop().destroy();
        AppHost.waitFor(() -> AppHost.volleyThreads() == threads);
    }

    @Test
    public void tappingACardOpensItsMatch() throws Exception {
        matchListActivity list = AppHost.startList();
        // Position 8 comes after both ad rows, and the test expects it to carry match id 7.
        AppHost.row(list.recyclerView, 8).findViewById(R.id.cardview).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(match_detail.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals("Mumbai", intent.getStringExtra("team1"));
        assertEquals("Kolkata", intent.getStringExtra("team2"));
        assertEquals("T20", intent.getStringExtra("match_type"));
        assertEquals("1767799800", intent.getStringExtra("time"));
    }

    @Test
    public void detailShowsTheMatchAndSwitchesTabs() throws Exception {
        matchListActivity list = AppHost.startList();
        match_detail detail = AppHost.openMatch(list, 1);
        // Taken straight after setup, before the request returns, so it is the loading dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.avi).getVisibility());
        assertEquals("Mumbai vs Chennai", text(detail.findViewById(R.id.txt_matchname)));
        assertEquals("T20", text(detail.findViewById(R.id.txt_tournament)));
        assertEquals("2026-01-01", text(detail.findViewById(R.id.date)));
        assertEquals("12:30:00", text(detail.findViewById(R.id.time)));

        WebView web = detail.findViewById(R.id.webView);
        // The web text arrives once the detail reply is back, and by then the loading dialog must
        // be gone.
        AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>Mumbai vs Chennai</h3><p>Pick Mumbai's openers and Chennai's spinners.</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertFalse(loading.isShowing());
        ImageView image = detail.findViewById(R.id.img_team);
        AppHost.waitForImage(image, "h2h_1.png");

        // The mega tab shows view2 and its image. Tapping head-to-head afterwards checks the
        // switch back.
        detail.findViewById(R.id.relative_mega).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view1).getVisibility());
        AppHost.waitForImage(image, "mega_1.png");

        detail.findViewById(R.id.relative_head2hed).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view2).getVisibility());
        AppHost.waitForImage(image, "h2h_1.png");
    }
}
