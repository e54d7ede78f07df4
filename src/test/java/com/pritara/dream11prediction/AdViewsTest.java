/*
 * Robolectric tests that run with the test API server up and no ad able to load. They check that
 * the banner container of both the list and the detail screen holds one view of the configured
 * network's banner class. They also check that the native ad row at position 7 ends up hidden. The
 * AdMob case lets the looper run past a minute. The Facebook case waits until MatchAdapter logs a
 * native ad load failure before it checks visibility.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.Match_list.matchListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();

    /**
     * Fails unless the container holds exactly one child, so a screen that adds a second banner is
     * caught.
     */
    private static View banner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void adMobBannersAndNativeRowsStayGoneWithoutAnAd() throws Exception {
        matchListActivity list = AppHost.startList();
        assertTrue(banner(list) instanceof PublisherAdView);
        assertTrue(banner(AppHost.openMatch(list, 1)) instanceof PublisherAdView);

        View adRow = AppHost.row(list.recyclerView, 7);
        // Runs every main-looper task due within the next 61 seconds of looper time before
        // visibility is read.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.GONE, adRow.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, adRow.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void facebookBannersAndNativeRowsStayGoneWithoutAnAd() throws Exception {
        AppHost.useAdNetwork(1);
        matchListActivity list = AppHost.startList();
        assertTrue(banner(list) instanceof com.facebook.ads.AdView);
        assertTrue(banner(AppHost.openMatch(list, 1)) instanceof com.facebook.ads.AdView);

        View adRow = AppHost.row(list.recyclerView, 7);
        // Clears earlier logs so that the failure message found below comes from loads started
        // after this point.
        ShadowLog.reset();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("MatchAdapter").stream()
                .anyMatch(item -> item.msg.startsWith("Native ad failed to load")));
        assertEquals(View.GONE, adRow.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, adRow.findViewById(R.id.my_template).getVisibility());
    }
}
