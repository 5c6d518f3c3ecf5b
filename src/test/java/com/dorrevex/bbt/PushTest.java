/*
 * Tests push handling end to end. After logIn, MainActivity setup must bind the push client id,
 * which is checked both on the server and in a default preference flag. A broadcast carrying a
 * JSON payload must then put a new unread message at the head of the cache, refresh the open
 * message tab, and post notification 0, whose intent opens that report's details. With the login
 * cleared, a second push must leave the notification, the list and the cache unchanged.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.dorrevex.bbt.responsebean.MessageResponse;
import com.dorrevex.bbt.utils.CacheUtils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends ServerTest {

    /**
     * Builds the action the app listens for, with a JSON payload carrying id, title and text; only
     * the id changes between calls.
     */
    private static Intent push(String id) {
        return new Intent("com.dorrevex.bbt.action.PUSH_MESSAGE").putExtra("payload",
                "{\"id\":\"" + id + "\",\"title\":\"报修进度\",\"text\":\"您的报修已派单\"}");
    }

    // onStart binds the push client id; a push is cached first, listed and notified; logged out it changes nothing.
    @Test
    public void bindsAndReceivesPush() throws Exception {
        logIn("zhangsan", "123456");
        final Context app = RuntimeEnvironment.getApplication();
        final String clientId = PushManager.getInstance().getClientid(app);
        // The cache starts with one read message, which the pushed message must be placed in front
        // of.
        CacheUtils.setMessgaeList(app, new ArrayList<>(Arrays.asList(MessageTest.message("GZ202403110001", true))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getPushClientIds("zhangsan").contains(clientId) && PreferenceManager
                        .getDefaultSharedPreferences(app).getBoolean("com.dorrevex.bbt.push.key.BINDING_STATE", false);
            }
        });
        click(main.findViewById(R.id.radio2));
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.radio2)).getView().findViewById(R.id.listView);

        app.sendBroadcast(push("GZ202403120001"));
        idle();
        List<MessageResponse> cached = CacheUtils.getMessageList(app);
        assertEquals(2, cached.size());
        assertEquals("GZ202403120001", cached.get(0).id);
        assertFalse(cached.get(0).isread);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("GZ202403120001", ((MessageResponse) list.getAdapter().getItem(0)).id);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(0);
        // getSavedIntent reads the intent held inside the PendingIntent, which must target
        // QuestDetailsActivity with the report id in the gz extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QuestDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("GZ202403120001", open.getStringExtra("gz"));

        // Saving empty login info logs the user out before the second push.
        App.getInstance().saveLoginInfo("");
        app.sendBroadcast(push("GZ202403100001"));
        idle();
        // assertSame shows that notification 0 is still the same object, so the logged-out push
        // did not post over it.
        assertSame(notification, notifications.getNotification(0));
        assertEquals(2, list.getAdapter().getCount());
        // After logging back in, the cache still holds two messages, so the logged-out push was
        // not stored either.
        logIn("zhangsan", "123456");
        assertEquals(2, CacheUtils.getMessageList(app).size());
    }
}
