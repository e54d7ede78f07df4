/*
 * Builds a RecyclerView by hand with two history items, lays it out at 480 by 800 so both rows
 * become real children, and then checks binding and touch handling. The first test expects view
 * type and item id to equal the position. It also expects the row whose image the server lacks to
 * keep its launcher icon. The second test sends raw touch events and expects a quick tap, a held
 * press and a press below the rows to give a tap, a long press and nothing.
 */
package com.pritara.dream11prediction;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.matchguideline.dream11prediction.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** History rows (MatchHistoryAdapter) and row taps (RecyclerItemClickListener) on a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost.ApiServer server = new AppHost.ApiServer();
    private RecyclerView list;

    @Before
    public void showHistory() {
        List<MatchItem> items = new ArrayList<>();
        for (String team : Arrays.asList("delhi", "unknown")) {
            MatchItem item = new MatchItem();
            item.setName(team);
            // Built from the same base_url resource Splash uses, so both URLs point into the test
            // server's images folder.
            item.setImageUrl(context.getString(R.string.base_url) + "images/" + team + ".png");
            items.add(item);
        }
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new MatchHistoryAdapter(context, items));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without measure and layout the RecyclerView creates no children, and getChildAt would
        // return null.
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void rowsShowEachNameAndLoadItsIconOverTheLauncherIcon() {
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemId(1));
        assertEquals(2, list.getChildCount());

        assertEquals("delhi", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        AppHost.waitForImage(list.getChildAt(0).findViewById(R.id.icon), "delhi.png");
        View unknown = list.getChildAt(1);
        assertEquals("unknown", ((TextView) unknown.findViewById(R.id.name)).getText().toString());
        ImageView launcherIcon = unknown.findViewById(R.id.icon);
        // Checked by a single pixel, because no loaded picture exists for this row to compare
        // against.
        assertEquals(0xFF2E7D32, ((BitmapDrawable) launcherIcon.getDrawable()).getBitmap().getPixel(24, 24));
    }

    private void touch(int action, float x, float y) {
        // Events go through dispatchTouchEvent, so RecyclerView offers them to its item touch
        // listeners before the rows.
        list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aTapOrLongPressOnARowIsReportedAndOutsideNothing() {
        List<String> reported = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        reported.add("tap " + position + " " + (view == list.getChildAt(position)));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        reported.add("long " + position + " " + (view == list.getChildAt(position)));
                    }
                }));
        // Ten pixels below the top of row 1 lands inside that row.
        float second = list.getChildAt(1).getTop() + 10;
        touch(MotionEvent.ACTION_DOWN, 10, second);
        touch(MotionEvent.ACTION_UP, 10, second);
        assertEquals(Arrays.asList("tap 1 true"), reported);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Holding the press for two seconds of looper time lets the long-press timeout pass before
        // the up event. The result is a long press on row 0 and no tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(Arrays.asList("tap 1 true", "long 0 true"), reported);

        // y 790 is expected to fall below both rows, so no child is hit and reported keeps its two
        // entries.
        touch(MotionEvent.ACTION_DOWN, 10, 790);
        touch(MotionEvent.ACTION_UP, 10, 790);
        assertEquals(2, reported.size());
    }
}
