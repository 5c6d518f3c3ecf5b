/*
 * Exercises the fault list on the main screen's first tab. open logs in, builds MainActivity and
 * waits for ten rows. row scrolls a position into view and returns its child view, state reads
 * that row's status text, next pops the next started activity and checks its class, and pullStarts
 * fakes a vertical drag on the refresh layout. The tests share main and list, and waitRows
 * reassigns list on each check, so the row helpers work only after a waitRows call. The last test
 * counts finished list requests on the Volley queue after screens are destroyed mid-load, first
 * with the server up and then with it stopped.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevex.bbt.activity.DeviceRepairEva;
import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dorrevex.bbt.activity.UpLoadActivity;
import com.dorrevex.bbt.fragment.FragmentUpLoad;
import com.dorrevex.bbt.requestbean.FaultListResquest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FaultListTest extends ServerTest {

    private MainActivity main;
    private ListView list;

    private void open() throws Exception {
        logIn("zhangsan", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitRows(10);
    }

    /**
     * The list is looked up again on every check because it may not exist yet right after setup.
     * The condition needs the exact count, so a list that still has 10 rows does not pass a wait
     * for 12.
     */
    private void waitRows(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list = (ListView) main.findViewById(R.id.error_listview);
                return list != null && list.getCount() == count;
            }
        });
    }

    /**
     * setSelection scrolls the position into view and idle lets the layout run. ListView children
     * are indexed from the first visible position, so position 9 with first visible position 3
     * gives child 6.
     */
    private View row(int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String state(int position) {
        return ((TextView) row(position).findViewById(R.id.state)).getText().toString();
    }

    private Intent next(Class<?> started) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sends a down, two moves (half of dy, then all of it) and an up through the centre of the
     * refresh layout, spread over 60 ms of event time. A negative dy drags upward to load more,
     * and a positive dy drags downward to refresh. The result is whether the first child (for dy >
     * 0) or the last child is visible afterwards, which the tests read as the loading indicator
     * having started.
     */
    private boolean pullStarts(float dy) {
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.refreshLayout);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        return layout.getChildAt(dy > 0 ? 0 : layout.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    // First page, a row opens details, "+" opens the report screen, rating only for zt "1".
    @Test
    public void listOpensDetailsReportAndRating() throws Exception {
        open();
        // Row 9 is the last row of the first page of ten.
        assertEquals("上报未受理", state(9));
        assertEquals("已派单", state(0));
        View first = row(0);
        // Row 0 is not in the resolved state, so its rating button is disabled, while row 1, which
        // is resolved, has it enabled.
        assertFalse(first.findViewById(R.id.item_eva).isEnabled());
        list.performItemClick(first, 0, 0);
        assertEquals("GZ202403120001", next(QuestDetailsActivity.class).getStringExtra("gz"));
        // Each next call consumes one started intent, so the details intent must be read before
        // the report button queues its own.
        click(main.findViewById(R.id.title_right));
        next(UpLoadActivity.class);
        assertEquals("已解决", state(1));
        View eva = row(1).findViewById(R.id.item_eva);
        assertTrue(eva.isEnabled());
        click(eva);
        assertEquals("GZ202403110001", next(DeviceRepairEva.class).getStringExtra("id"));
    }

    // Pull-up at the end loads page 2 until toalcount, then no more; pull-down refreshes page 1.
    @Test
    public void pagingStopsAtTotalAndRefreshReturnsToFirstPage() throws Exception {
        open();
        // Scrolling to row 9 brings the end of the list into view first. The pull-up then appends
        // the second page, for 12 rows in total.
        row(9);
        assertTrue(pullStarts(-300));
        waitRows(12);
        assertEquals("已解决", state(11));
        // With all 12 rows loaded, another pull-up no longer shows the footer.
        assertFalse(pullStarts(-300));
        row(0);
        // Row 0 brings the top into view so the pull-down can start. The refresh replaces the list
        // with page 1, back to 10 rows.
        assertTrue(pullStarts(300));
        waitRows(10);
    }

    // Answers, and errors, that arrive after the main screen has closed are dropped.
    @Test
    public void answersAfterScreenClosedAreDropped() throws Exception {
        logIn("zhangsan", "123456");
        // The counter is an array so the anonymous listener can increment a value the test reads.
        final int[] finished = new int[1];
        App.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Only requests tagged with a FaultListResquest are counted, so other traffic on
                // the shared queue does not change the total.
                if (request.getTag() instanceof FaultListResquest) {
                    finished[0]++;
                }
            }
        });
        // Each call finishes two list requests, the one from setup and the one from getData, so
        // one call with the server up and one with it down make the four counted.
        closeWhileLoading();
        server.stop();
        closeWhileLoading();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0] == 4;
            }
        });
    }

    /**
     * getData is called directly on the first tab, found by the radio1 tag, and the activity is
     * then paused, stopped and destroyed at once, so the answers arrive only after destroy.
     */
    private void closeWhileLoading() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((FragmentUpLoad) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio1))).getData();
        controller.pause().stop().destroy();
    }
}
