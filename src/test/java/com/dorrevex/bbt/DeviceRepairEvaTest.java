/*
 * Drives the rating screen for a repair report through Robolectric against the server that
 * ServerTest provides. The open helper logs in as the fixed user, starts DeviceRepairEva with the
 * report id in the "id" extra and returns the activity after setup. One test checks the local
 * empty-text warning first, then a successful submit that finishes the screen, and reads the
 * rating back from the details screen. The other test checks that a rejection from the server
 * keeps the screen open.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.dorrevex.bbt.activity.DeviceRepairEva;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DeviceRepairEvaTest extends ServerTest {

    /**
     * Logging in comes before the build, so the activity's setup runs only after logIn has
     * returned.
     */
    private DeviceRepairEva open(String id) throws Exception {
        logIn("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRepairEva.class);
        return Robolectric.buildActivity(DeviceRepairEva.class, intent.putExtra("id", id)).setup().get();
    }

    // Empty text warns; rating 2 with text closes with the server's msg; details show the text.
    @Test
    public void ratingNeedsTextThenClosesAndIsShownInDetails() throws Exception {
        final DeviceRepairEva eva = open("GZ202403110001");
        // The first click happens before any rating or text is set, so it exercises only the
        // empty-text check.
        click(eva.findViewById(R.id.title_right));
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(eva.isFinishing());
        click(eva.findViewById(R.id.rb_state2));
        ((EditText) eva.findViewById(R.id.et_eva)).setText("换了电池，好用了");
        click(eva.findViewById(R.id.title_right));
        // The screen closes only after the answer arrives, so the test waits for isFinishing
        // before reading the latest toast; reading it earlier could still give the warning from
        // the first click.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return eva.isFinishing();
            }
        });
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // QuestDetailsTest.open waits for the timeline rows, so the details have loaded and must
        // hold the text just submitted.
        assertEquals("换了电池，好用了",
                QuestDetailsTest.text(QuestDetailsTest.open("GZ202403110001").findViewById(R.id.infos_eva)));
    }

    // A report already rated: the server's refusal is shown and the screen stays open.
    @Test
    public void refusedRatingShowsMessageAndStays() throws Exception {
        DeviceRepairEva eva = open("GZ202403010001");
        ((EditText) eva.findViewById(R.id.et_eva)).setText("再评一次");
        click(eva.findViewById(R.id.title_right));
        // The wait is on the toast itself, because a refusal leaves isFinishing false and gives
        // nothing else to wait on.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该报修已评价，请勿重复评价".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(eva.isFinishing());
    }
}
