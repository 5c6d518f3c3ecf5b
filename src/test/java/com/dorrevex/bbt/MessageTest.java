/*
 * Tests the message tab behind the second radio button. Messages cached through CacheUtils are
 * listed, a tap marks one as read and opens its report, and a swipe exposes a delete control that
 * removes the message from both the cache and the list, down to the empty placeholder. openTab
 * builds MainActivity, switches to the tab and captures its list and placeholder, after the Before
 * step has logged in. message builds a MessageResponse and is reused by PushTest. The second test
 * writes the cache after the tab is open, sends the update broadcast, and then checks that the
 * receiver is gone once the activity is destroyed.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.dorrevex.bbt.responsebean.MessageResponse;
import com.dorrevex.bbt.utils.CacheUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageTest extends ServerTest {

    /**
     * This context is used both to seed the cache and to send the update broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so the second test can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;
    private View empty;

    @Before
    public void logInFirst() throws Exception {
        logIn("zhangsan", "123456");
    }

    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.findViewById(R.id.radio2));
        View tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio2)).getView();
        list = (ListView) tab.findViewById(R.id.listView);
        empty = tab.findViewById(R.id.layout_null);
    }

    /**
     * The title is built from the id, so the title checks also show which message sits in each
     * row. read decides whether the unread dot is shown.
     */
    static MessageResponse message(String id, boolean read) {
        MessageResponse m = new MessageResponse();
        m.id = id;
        m.title = "报修进度 " + id;
        m.text = "您的报修已派单";
        m.isread = read;
        return m;
    }

    /**
     * i is a visible child index, not an adapter position; the two match here because every row
     * fits on screen.
     */
    private View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Moves from x 300 to x 60 across the row's vertical centre, a leftward swipe of 240 px. It
     * then clicks the first view inside the row's second child, which the test treats as the
     * delete control.
     */
    private void swipeDelete(int i) {
        float y = list.getChildAt(i).getTop() + list.getChildAt(i).getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 300, y);
        touch(MotionEvent.ACTION_MOVE, 60, y);
        touch(MotionEvent.ACTION_UP, 60, y);
        click(((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getChildAt(0));
    }

    // Cached messages are listed; a tap marks one read and opens its report; swipes delete down to the placeholder.
    @Test
    public void cachedMessagesReadAndDeleted() throws Exception {
        // The list follows the cache order: the unread message comes first and the read one
        // second.
        CacheUtils.setMessgaeList(app, Arrays.asList(message("GZ202403120001", false), message("GZ202403110001", true)));
        openTab();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("报修进度 GZ202403120001", ((TextView) row(0, R.id.message_title)).getText().toString());
        assertEquals("报修进度 GZ202403110001", ((TextView) row(1, R.id.message_title)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.message_dot).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The tap writes read back to the cache, and after idle the row's dot is gone.
        assertTrue(CacheUtils.getMessageList(app).get(0).isread);
        assertEquals(View.GONE, row(0, R.id.message_dot).getVisibility());
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("GZ202403120001", details.getStringExtra("gz"));

        // After one delete the read message moves into row 0, so the same index deletes it next.
        swipeDelete(0);
        List<MessageResponse> cached = CacheUtils.getMessageList(app);
        assertEquals(1, cached.size());
        assertEquals("GZ202403110001", cached.get(0).id);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        swipeDelete(0);
        assertTrue(CacheUtils.getMessageList(app).isEmpty());
        // The placeholder appears only once the cache is empty; while one message is left it stays
        // gone.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    // An empty cache shows the placeholder; a cache write and the update broadcast reload the open tab until it closes.
    @Test
    public void emptyTabReloadsOnBroadcast() throws Exception {
        openTab();
        // No cache was written before openTab in this test, so the tab starts on the placeholder.
        assertEquals(View.VISIBLE, empty.getVisibility());
        CacheUtils.setMessgaeList(app, Arrays.asList(message("GZ202403120001", false)));
        // The open tab reloads from the cache when this action is broadcast, and idle lets the
        // receiver run on the main looper.
        app.sendBroadcast(new Intent("bbt.message.update"));
        idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("报修进度 GZ202403120001", ((TextView) row(0, R.id.message_title)).getText().toString());
        // Destroying the activity must unregister the receiver, so no receiver remains for the
        // action afterwards.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("bbt.message.update")));
    }
}
