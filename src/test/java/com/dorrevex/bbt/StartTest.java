/*
 * Drives the app's first run end to end against the local server from ServerTest. It starts
 * whichever activity the manifest marks as launcher, types a seed user's credentials and waits for
 * that screen to finish after a successful login. It then builds the activity the login screen
 * started, checks that it is MainActivity, and waits until its report list holds 10 rows before
 * printing the count and the logged-in user's name.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher activity that the manifest names, a seed user's login, the main screen.
 * README's run command is this test.
 */
public class StartTest extends ServerTest {

    @Test
    public void launcherLogsInAndShowsMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class is looked up through the package manager rather than named, so the test
        // follows whichever activity the manifest declares for the launcher intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and it sees the launch intent.
        final Activity login = Robolectric.buildActivity(launcherClass, launch).setup().get();

        ((EditText) login.findViewById(R.id.usernmae)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        click(login.findViewById(R.id.login));
        // The login answer arrives asynchronously. The test waits for the screen to finish and
        // checks isLogin only after that.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(App.getInstance().isLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building the main screen from the intent the login screen actually started passes along
        // any extras it put there.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The list is filled from a server answer, so the wait polls until the adapter exists and
        // reports exactly 10 rows.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) main.findViewById(R.id.error_listview);
                return list.getAdapter() != null && list.getAdapter().getCount() == 10;
            }
        });
        System.out.println("main screen shows " + ((ListView) main.findViewById(R.id.error_listview))
                .getAdapter().getCount() + " reports of " + App.getInstance().getLoginInfo().data.truename);
    }
}
