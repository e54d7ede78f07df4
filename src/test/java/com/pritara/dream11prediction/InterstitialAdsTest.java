/*
 * Robolectric tests for interstitial behaviour, observed through the "interstitialAd" log tag and
 * AdConfig's shared counter. With AdMob, an open at count 0 or 5 tries to show the ad and leaves
 * the count unchanged, and every other open adds one. A failed load is then followed by one more
 * load. With Facebook, the load is retried once and then stops, and a card tap opens the match at
 * once while still adding one to the count.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;

import com.pritara.dream11prediction.Match_list.matchListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("interstitialAd").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void adMobShowsOnlyOnEveryFifthCallCountsTheOthersAndReloadsOnFailure() throws Exception {
        matchListActivity list = AppHost.startList();
        assertEquals(1, logged("is loding"));

        // Count 0 is a fifth call: with no ad loaded, the match opens and the count stays.
        AppHost.openMatch(list, 1);
        assertEquals(0, new AdConfig(list).getAdCount());
        // Moves the count to 1, so the next four opens step it through 2, 3 and 4 to 5. The open
        // made at 5 then leaves it there.
        new AdConfig(list).incrementAdCount();
        for (int call = 1; call <= 4; call++) {
            AppHost.openMatch(list, 1);
        }
        assertEquals(5, new AdConfig(list).getAdCount());
        AppHost.openMatch(list, 1);
        assertEquals(5, new AdConfig(list).getAdCount());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        AppHost.waitFor(() -> logged("is onAdFailedToLoad") == 1);
        assertEquals(2, logged("is loding"));
    }

    @Test
    public void facebookRetriesOnceThenStopsAndCardsOpenAtOnce() throws Exception {
        AppHost.useAdNetwork(1);
        matchListActivity list = AppHost.startList();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppHost.waitFor(() -> logged("true no more load") == 1);
        assertEquals(1, logged("false one time load"));
        assertEquals(0, logged("is loding"));

        // Starting from 1, one Facebook open raises the count to 2.
        new AdConfig(list).incrementAdCount();
        AppHost.openMatch(list, 1);
        assertEquals(2, new AdConfig(list).getAdCount());
    }
}
