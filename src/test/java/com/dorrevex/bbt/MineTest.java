/*
 * Tests the fourth tab. After logIn and MainActivity setup, the test waits until the server lists
 * a push client id for the user. It then checks the profile texts and the report button that
 * starts UpLoadActivity. Last it checks logout, which starts LoginActivity, finishes the main
 * screen, removes the server binding, turns push off and clears the login state.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrevex.bbt.activity.LoginActivity;
import com.dorrevex.bbt.activity.UpLoadActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineTest extends ServerTest {

    // The push stand-in keeps its on/off state in these preferences.
    private static boolean pushOn() {
        // Mode 0 is Context.MODE_PRIVATE, and a missing key counts as off.
        return App.getInstance().getSharedPreferences("com.igexin.sdk.PushManager", 0).getBoolean("push_on", false);
    }

    private static String text(View mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    // Mine tab: the user's data, the report button, and logout (unbind, push off, login cleared).
    @Test
    public void showsUserOpensReportAndLogsOut() throws Exception {
        logIn("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The binding reaches the server after setup returns, so the test waits for a client id to
        // be recorded before it checks that push is on.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.getPushClientIds("zhangsan").isEmpty();
            }
        });
        assertTrue(pushOn());
        ((RadioButton) main.findViewById(R.id.radio4)).setChecked(true);
        idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio4)).getView();
        assertEquals("姓名: 张三", text(mine, R.id.name));
        assertEquals("电话: 13800000001", text(mine, R.id.phone));
        assertEquals("城关区教育局   城关第一小学", text(mine, R.id.unitname));

        click(mine.findViewById(R.id.shangbao));
        assertEquals(UpLoadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(mine.findViewById(R.id.tuichu_login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The unbind reaches the server after the click returns, so the test waits for the user's
        // client id list to become empty.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getPushClientIds("zhangsan").isEmpty();
            }
        });
        assertFalse(pushOn());
        assertFalse(App.getInstance().isLogin());
    }
}
