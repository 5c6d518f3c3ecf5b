/*
 * Tests QuestDetailsActivity for main reports and for their child items. open starts the activity
 * with the id in the gz extra and waits until the timeline container holds more than its first
 * child, which marks the details as loaded; DeviceRepairEvaTest reuses open and text. timeline
 * turns the step rows into one string, where each step's text is followed by "*" when checked, and
 * the string ends with whether the last step's line is gone. The tests cover the record fields,
 * devices, the photo grid with its full-size dialog, child rows that open their own details, and
 * the step sequences for several reports.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrevex.bbt.activity.QuestDetailsActivity;
import com.dorrevex.bbt.network.ApiUrl;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QuestDetailsTest extends ServerTest {

    static QuestDetailsActivity open(String gz) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestDetailsActivity.class);
        final QuestDetailsActivity a = Robolectric.buildActivity(QuestDetailsActivity.class,
                intent.putExtra("gz", gz)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 0 exists before the data arrives, so more than one child means step rows
                // have been added.
                return ((ViewGroup) a.findViewById(R.id.infos_lin)).getChildCount() > 1;
            }
        });
        return a;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static ViewGroup group(QuestDetailsActivity a, int id) {
        return (ViewGroup) a.findViewById(id);
    }

    /**
     * For example, step A checked and step B unchecked give "A* B true". The assert inside the
     * loop requires each step's text and dot to agree, so a mismatch fails there rather than in
     * the string comparison.
     */
    private static String timeline(QuestDetailsActivity a) {
        ViewGroup lin = group(a, R.id.infos_lin);
        StringBuilder s = new StringBuilder();
        // Starts at 1 to skip the first child, which is not a step.
        for (int i = 1; i < lin.getChildCount(); i++) {
            View step = lin.getChildAt(i);
            CheckedTextView state = (CheckedTextView) step.findViewById(R.id.item_infos_state);
            CheckedTextView dot = (CheckedTextView) step.findViewById(R.id.item_infos_state_img);
            assertEquals(state.isChecked(), dot.isChecked());
            s.append(state.getText()).append(state.isChecked() ? "* " : " ");
        }
        View last = lin.getChildAt(lin.getChildCount() - 1);
        // The last step's line must be GONE, so every expected timeline string ends in true.
        return s.append(last.findViewById(R.id.item_infos_line).getVisibility() == View.GONE).toString();
    }

    // Record fields, devices, timeline, photo grid with full-size dialog, child rows open details.
    @Test
    public void detailsShowRecordDevicesPhotoAndChildren() throws Exception {
        logIn("zhangsan", "123456");
        QuestDetailsActivity a = open("GZ202403120001");
        assertEquals("投影仪故障", text(a.findViewById(R.id.infos_name)));
        assertEquals("投影仪画面模糊，电脑偶尔死机", text(a.findViewById(R.id.infos_desc)));
        assertEquals("已派单", text(a.findViewById(R.id.infos_state)));
        ViewGroup devices = group(a, R.id.infos_deviceinfo_lin);
        assertEquals(View.VISIBLE, devices.getVisibility());
        // The device checked is at index 2, the last of the three children.
        assertEquals(3, devices.getChildCount());
        assertEquals("设备名称：台式电脑", text(devices.getChildAt(2).findViewById(R.id.item_device_name)));
        // The five children are the first child plus the four steps of a main report.
        assertEquals(5, group(a, R.id.infos_lin).getChildCount());
        GridView grid = (GridView) a.findViewById(R.id.infos_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getCount());
        // Tapping the photo shows a DialogFragment tagged ImageSingleBrowseDialog, whose
        // image.path argument is ApiUrl.BaseUrl joined with the upload path.
        click(grid.getChildAt(0).findViewById(R.id.iv_item_img));
        DialogFragment photo = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("ImageSingleBrowseDialog");
        assertTrue(photo.getDialog().isShowing());
        assertEquals(ApiUrl.BaseUrl + "upload/GZ202403120001/photo1.png", photo.getArguments().get("image.path"));
        ViewGroup children = group(a, R.id.infos_child_lin);
        // Child row index 1 opens item -01, and index 3 shows the pending status that item -03's
        // own details also show.
        assertEquals(4, children.getChildCount());
        assertEquals("状态：待受理", text(children.getChildAt(3).findViewById(R.id.item_child_status)));
        click(children.getChildAt(1));
        Intent child = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestDetailsActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("GZ202403120001-01", child.getStringExtra("gz"));
    }

    // Main timeline (4 steps) and child ones (6 with pjd, else 5), checks, last line, pending child.
    @Test
    public void mainAndChildTimelines() throws Exception {
        logIn("zhangsan", "123456");
        // Main reports have four steps, and an unchecked step can sit before a checked one, as in
        // the third case where only the first and last steps are checked.
        assertEquals("上报未受理* 已受理待派单* 已派单* 已解决 true", timeline(open("GZ202403120001")));
        assertEquals("上报未受理* 已受理待派单* 已派单* 已解决* true", timeline(open("GZ202403110001")));
        assertEquals("上报未受理* 已受理待派单 已派单 已解决* true", timeline(open("GZ202403020001")));
        // Item -01 shows the six-step form, while -02 and -03 show the five-step form.
        assertEquals("未确认* 确认上报未受理* 已受理待派工* 已派工待维修* 已处理 已解决 true",
                timeline(open("GZ202403120001-01")));
        assertEquals("待受理* 已受理待派工* 已派工待维修* 已处理* 已解决 true", timeline(open("GZ202403120001-02")));
        QuestDetailsActivity pending = open("GZ202403120001-03");
        assertEquals("待受理* 已受理待派工 已派工待维修 已处理 已解决 true", timeline(pending));
        // A pending child with no engineer shows placeholder texts for the name and phone, and the
        // phone row stays visible.
        assertEquals("待受理", text(pending.findViewById(R.id.infos_state)));
        assertEquals("暂无维修工程师", text(pending.findViewById(R.id.infos_man_name)));
        assertEquals("无", text(pending.findViewById(R.id.infos_man_phone)));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.infos_persion_phone_lin).getVisibility());
    }
}
