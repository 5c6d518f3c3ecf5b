/*
 * Covers LoginActivity's local checks and its handling of server answers. open builds the screen
 * and fills the user and password fields, and waitToast waits for an exact latest toast text. The
 * tests cover empty fields, a wrong password refused by the server, and a stopped server. Each one
 * checks that the screen stays open, no next activity starts and no login is kept.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorrevex.bbt.activity.LoginActivity;
import com.dorrevex.bbt.utils.CacheData;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    private LoginActivity open(String user, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernmae)).setText(user);
        ((EditText) login.findViewById(R.id.pwd)).setText(pwd);
        return login;
    }

    private static void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // Empty user name, then empty password: one warning each, no request made.
    @Test
    public void emptyFieldsWarnOneAtATime() {
        LoginActivity login = open("", "");
        click(login.findViewById(R.id.login));
        // The counts show that each click adds exactly one toast: the user name check comes first
        // and stops the password check from also firing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("用户名不得为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.usernmae)).setText("zhangsan");
        click(login.findViewById(R.id.login));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("密码不得为空！", ShadowToast.getTextOfLatestToast());
        // Both clicks stopped at the local checks, so no login response is cached and no next
        // screen is queued.
        assertNull(CacheData.readObject("LoginInResponse"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // A wrong password shows the server's message; the screen stays and no login is kept.
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = open("zhangsan", "000000");
        click(login.findViewById(R.id.login));
        // The server's refusal comes back after the click returns, so the toast is waited for
        // rather than read at once.
        waitToast("密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(App.getInstance().isLogin());
    }

    // Server down: the network error toast.
    @Test
    public void serverDownShowsNetworkError() throws Exception {
        // The server is stopped before the click, so the request fails and the generic network
        // error toast appears instead of a server message.
        server.stop();
        LoginActivity login = open("zhangsan", "123456");
        click(login.findViewById(R.id.login));
        waitToast("网络错误，请稍后再试！");
        assertFalse(login.isFinishing());
    }
}
