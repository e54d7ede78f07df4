/*
 * Test helpers that drive the app the way the Android host would. startApp resolves the manifest's
 * launch intent, builds that activity, checks that it finished, and then builds whatever activity
 * it started; next and openMatch repeat that step for later screens. ApiServer runs MatchApiServer
 * over the files in stubs/server as a JUnit rule. waitFor alternates idling the main looper with
 * real 10 ms sleeps, which lets replies posted from Volley's background threads reach the main
 * thread. runFor and waitForImage are built on it.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.matchguideline.dream11prediction.R;
import com.pritara.dream11prediction.Match_Detail.match_detail;
import com.pritara.dream11prediction.Match_list.matchListActivity;

import com.android.volley.NetworkDispatcher;

import matchapi.MatchApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Does the Android host's part for tests and the start command: launches the manifest's launcher
 * activity, then each activity that the app starts.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Runs the match API stand-in around each test. */
    public static final class ApiServer extends ExternalResource {
        private MatchApiServer server;

        public void start() throws IOException {
            // The path is relative to the working directory. waitForImage reads the same tree to
            // know which pixel to expect.
            server = new MatchApiServer(new File("stubs/server"));
            server.start();
        }

        /**
         * Public, so that a test can stop and later restart the server to make requests fail and
         * then succeed.
         */
        public void stop() {
            server.stop();
        }

        @Override
        protected void before() throws IOException {
            start();
        }

        @Override
        protected void after() {
            stop();
        }
    }

    public static matchListActivity startApp() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher activity must finish during setup; its next started activity is then taken
        // from its shadow.
        assertTrue(splash.isFinishing());
        return next(splash, matchListActivity.class);
    }

    public static matchListActivity startList() throws ClassNotFoundException {
        matchListActivity list = startApp();
        // The tests treat a non-null adapter as the sign that the list's data has arrived.
        waitFor(() -> list.recyclerView.getAdapter() != null);
        return list;
    }

    /** Sets the ad network setting, as the app's SharedPreferences hold it, before the app starts. */
    public static void useAdNetwork(int network) {
        // commit() writes synchronously, so the value is stored before the splash reads it through
        // AdConfig.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdConfig.PREFS, Context.MODE_PRIVATE)
                .edit().putInt(AdConfig.AD_NETWORK, network).commit();
    }

    /** Taps the card of row position, and returns the match_detail that it opens at once. */
    public static match_detail openMatch(matchListActivity list, int position) {
        row(list.recyclerView, position).findViewById(R.id.cardview).performClick();
        return next(list, match_detail.class);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the next started intent from the shadow's queue. If nothing was started it is
        // null, and the test fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Binds row position of the list as the list itself would, and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created on every call, so the returned view is newly bound and not one
        // of the list's attached children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits until image shows the stand-in server's picture of this name. */
    public static void waitForImage(ImageView image, String name) {
        // Only the top-left pixel is compared, so expected images must differ at that pixel to be
        // told apart.
        int expected = BitmapFactory.decodeFile("stubs/server/images/" + name).getPixel(0, 0);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == expected);
    }

    /** Counts the live network threads of all Volley request queues. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper for millis of real time, so that replies from other threads arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The 20-second limit is wall-clock time, not looper time. Each pass idles the looper and
        // then sleeps, giving other threads time to post.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
