package com.dorrevex.bbt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.volley.Response;
import com.dorrevex.bbt.requestbean.LoginInRequest;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.utils.CacheData;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, which ApiUrl.BaseUrl points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    private static final int PORT = freePort();

    static {
        System.setProperty("bbt.baseUrl", "http://127.0.0.1:" + PORT + "/");
    }

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(PORT);
        server.start();
        // CacheData keeps the files directory of the first test's application; each test gets its own,
        // as a fresh install would.
        Field location = CacheData.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(null, App.getInstance().getFilesDir());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Logs in through the app's own request and stores the answer as the login screen does. */
    protected static LoginInResponse logIn(String username, String password) throws Exception {
        LoginInRequest request = new LoginInRequest();
        request.clienttype = "3";
        request.username = username;
        request.password = password;
        final LoginInResponse[] answer = new LoginInResponse[1];
        App.getInstance().requestJsonDataGet(request, new Response.Listener<LoginInResponse>() {
            @Override
            public void onResponse(LoginInResponse response) {
                answer[0] = response;
            }
        }, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertNotNull(answer[0].data);
        App.getInstance().saveLoginInfo(answer[0]);
        return answer[0];
    }
}
