/*
 * Robolectric tests for match_detail's error dialogs against the test server. An id the server
 * does not know gives a not-found dialog: its retry button dismisses it and brings up a new one
 * without adding Volley threads, and its not-now button finishes the activity. Destroying the
 * screen while its request is pending dismisses the loading dialog, and no later dialog appears. A
 * stopped server gives the no-connection dialog with its message.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.Match_Detail.match_detail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class DetailErrorsTest {
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();

    @Before
    public void openApp() throws Exception {
        // Runs Splash.onCreate so that the static base URL behind Splash.Get_Match_detail is set
        // before any detail screen is built.
        AppHost.startApp();
    }

    private static ActivityController<match_detail> buildMatch(String id) {
        // The extras match those a card tap sends; only the id changes between tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), match_detail.class)
                .putExtra("id", id).putExtra("team1", "Mumbai").putExtra("team2", "Chennai")
                .putExtra("match_type", "T20").putExtra("time", "1767270600");
        return Robolectric.buildActivity(match_detail.class, intent);
    }

    private static match_detail openMatch(String id) {
        return buildMatch(id).setup().get();
    }

    /** Waits for the error dialog with this title, and returns it. */
    private static AlertDialog errorDialog(String title) {
        AppHost.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView titleView = dialog.findViewById(R.id.txt_title);
            // A null titleView skips any dialog whose layout has no txt_title.
            return dialog.isShowing() && titleView != null && title.equals(titleView.getText().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void anUnknownMatchShowsNotFoundThenRetryAsksAgainAndNotNowCloses() {
        match_detail detail = openMatch("999");
        AlertDialog first = errorDialog("Data can Not Found !!");
        // Recorded after the first reply, so a retry that built a new request queue would show up
        // as extra threads.
        long threads = AppHost.volleyThreads();

        first.findViewById(R.id.btn_retry).performClick();
        assertFalse(first.isShowing());
        AlertDialog second = errorDialog("Data can Not Found !!");
        assertNotSame(first, second);
        assertEquals(threads, AppHost.volleyThreads());

        second.findViewById(R.id.btn_notnow).performClick();
        assertFalse(second.isShowing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void closingTheScreenDuringTheRequestDropsItsDialogAndReply() {
        ActivityController<match_detail> detail = buildMatch("999").create();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        detail.destroy();
        assertFalse(loading.isShowing());
        // Gives a late reply a second of real time to arrive; the latest dialog must still be the
        // loading one.
        AppHost.runFor(1000);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noServerShowsNoConnection() {
        server.stop();
        openMatch("1");
        AlertDialog dialog = errorDialog("No Intenet Connection !");
        assertEquals("Check your connection and \n try again.",
                ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
    }
}
