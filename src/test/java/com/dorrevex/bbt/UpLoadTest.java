/*
 * Exercises the fault-report form of UpLoadActivity against the local server. Each test logs in a
 * seed user, opens the form, and drives its pickers, QR scans, photo grid and submit button
 * through Robolectric shadows. It then reads the stored report back with the app's own
 * FaultListResquest and QuestDetailsRequest. The private helpers carry the shared steps: open logs
 * in and waits for the form's data, pick and scan fill single fields, photo goes through
 * PictureRequestActivity, submit reads a validation toast while submitted waits for the form to
 * close, and ask turns one request into its response by running the main looper.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.dorrevex.bbt.activity.UpLoadActivity;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.requestbean.FaultListResquest;
import com.dorrevex.bbt.requestbean.QuestDetailsRequest;
import com.dorrevex.bbt.responsebean.FaultListResponse;
import com.dorrevex.bbt.responsebean.QuestDetailsResponse;
import com.luck.picture.lib.PictureRequestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpLoadTest extends ServerTest {

    /**
     * These are QR contents the form accepts as device codes. The row built from SB1003 shows its
     * b value as the device type, as the first test checks.
     */
    private static final String SB1001 = "{\"a\":\"SB1001\",\"b\":\"投影仪\",\"c\":\"EPSON CB-X05\",\"d\":\"3\"}";
    private static final String SB1003 = "{\"a\":\"SB1003\",\"b\":\"电子白板\",\"c\":\"鸿合HV-I786\",\"d\":\"5\"}";

    // Init data, district, school and fault-type pickers, two scans, submit without photos.
    @Test
    public void reportsFaultWithoutPhotos() throws Exception {
        // open has already checked the district default. The assertions here cover what else the
        // form shows for this user: fault type, contact name and phone, and a hidden state choice.
        UpLoadActivity a = open("zhangsan");
        assertEquals("电脑故障", text(a, R.id.upload_error_type));
        assertEquals("张三", text(a, R.id.et_name));
        assertEquals("13800000001", text(a, R.id.et_phone));
        assertEquals(View.GONE, a.findViewById(R.id.error_state_lin).getVisibility());
        // Row indexes count from 0 in the picker dialog's list, so 2 selects its third entry.
        pick(a, R.id.et_xianqu, 2);
        assertEquals("东山县", text(a, R.id.et_xianqu));
        pick(a, R.id.et_school, 1);
        assertEquals("东山县第一中学", text(a, R.id.et_school));
        pick(a, R.id.layout_guzhang, 1);
        assertEquals("投影仪故障", text(a, R.id.upload_error_type));
        // Both title_right and device_info_desc launch the scanner. The second scan adds a second
        // row to device_info_lin, which is read back at child 1.
        scan(a, R.id.title_right, SB1001);
        scan(a, R.id.device_info_desc, SB1003);
        View row = ((LinearLayout) a.findViewById(R.id.device_info_lin)).getChildAt(1);
        assertEquals("设备类型：电子白板", text(row, R.id.item_device_type));
        ((EditText) a.findViewById(R.id.et_desc)).setText("白板无法触控&发热");
        // submitted returns only once the activity finishes, so the toast and the list request
        // below see the result of the upload.
        submitted(a);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        // Reading the list back through the app's own request checks what the server stored, with
        // the new report first in flist.
        FaultListResponse.Data list = ask(new FaultListResquest()).data;
        assertEquals(13, list.toalcount);
        assertEquals("投影仪故障", list.flist.get(0).gzlx);
        assertEquals("白板无法触控&发热", list.flist.get(0).gzbx);
        // Two scanned devices on the form give two entries in the report's devicelist.
        assertEquals(2, details(list.flist.get(0).gzxh).devicelist.size());
    }

    // Scans: duplicate, foreign code, empty scan and a link are refused; a deleted row can be scanned again.
    @Test
    public void scansRefuseDuplicateForeignAndEmptyAndRowsDelete() throws Exception {
        UpLoadActivity a = open("zhangsan");
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.device_info_lin);
        scan(a, R.id.title_right, SB1001);
        // The same code is scanned twice. The row count of 1 checked further down shows that none
        // of the refused scans added a row.
        scan(a, R.id.title_right, SB1001);
        assertEquals("请勿重复扫描设备", ShadowToast.getTextOfLatestToast());
        scan(a, R.id.title_right, "hello");
        assertEquals("请扫描专属设备的二维码", ShadowToast.getTextOfLatestToast());
        // A null code makes scan return RESULT_CANCELED with no extra, which the form reports as
        // an empty scan.
        scan(a, R.id.title_right, null);
        assertEquals("扫描内容为空", ShadowToast.getTextOfLatestToast());
        scan(a, R.id.title_right, "https://abcd.example/");
        assertEquals("请扫描专属设备的二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());
        // Deleting the row frees its code, so SB1001 is accepted again afterwards.
        click(rows.getChildAt(0).findViewById(R.id.item_delete));
        assertEquals(0, rows.getChildCount());
        scan(a, R.id.title_right, SB1001);
        assertEquals(1, rows.getChildCount());
    }

    // Photos from album and camera, one deleted, then multipart upload before the form.
    @Test
    public void uploadsPhotosBeforeTheReport() throws Exception {
        UpLoadActivity a = open("zhangsan");
        GridView grid = (GridView) a.findViewById(R.id.mv_upload_add_img);
        // The shadow content resolver backs this content Uri with a file from the test resources,
        // so the activity can open a stream on it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStream(picked,
                getClass().getResourceAsStream("/server/files/photo1.png"));
        // Item 1 of the add dialog is answered with a Uri in the result data, and item 0 with a
        // Bitmap in the data extra, as a camera capture returns it. The grid also counts the cell
        // at position 0 that photo() clicks to add, so one photo gives a count of 2 and two photos
        // give 3.
        photo(a, 1, new Intent().setData(picked));
        assertEquals(2, grid.getAdapter().getCount());
        photo(a, 0, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(3, grid.getAdapter().getCount());
        // Deleting the cell at position 1 removes one photo, leaving the add cell and one photo.
        // That photo is the single file expected on the report below.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.rel_item_deltct));
        assertEquals(2, grid.getAdapter().getCount());
        fill(a);
        submitted(a);
        // The stored path of the uploaded file must contain the report's gzxh, which links the
        // upload to this report.
        String gzxh = ask(new FaultListResquest()).data.flist.get(0).gzxh;
        List<QuestDetailsResponse.FileList> files = details(gzxh).filelist;
        assertEquals(1, files.size());
        assertTrue(files.get(0).filePath.contains(gzxh));
    }

    // The check order: only the first missing field is reported.
    @Test
    public void submitReportsFirstMissingFieldInOrder() throws Exception {
        UpLoadActivity a = open("zhangsan");
        EditText name = (EditText) a.findViewById(R.id.et_name);
        EditText phone = (EditText) a.findViewById(R.id.et_phone);
        // Name and phone are prefilled after login, so they are cleared to reach their checks.
        // Each submit then returns the toast for the first field still missing, and the form must
        // stay open throughout.
        name.setText("");
        phone.setText("");
        assertEquals("请填写学校", submit(a));
        pick(a, R.id.et_school, 0);
        assertEquals("请填写联系人", submit(a));
        name.setText("张三");
        assertEquals("请填写手机号", submit(a));
        phone.setText("13800000001");
        assertEquals("请扫描设备上的二维码获取设备信息", submit(a));
        scan(a, R.id.title_right, SB1001);
        assertEquals("请填写故障表现", submit(a));
        assertFalse(a.isFinishing());
    }

    // An engineer's report marked done is stored as resolved.
    @Test
    public void engineerReportsRepairAsResolved() throws Exception {
        // lisi is the user for whom the form shows the state choice, which stays hidden for
        // zhangsan.
        UpLoadActivity a = open("lisi");
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_state_lin).getVisibility());
        fill(a);
        // Choosing rb_state2 is what makes the stored report's zt equal "1".
        click(a.findViewById(R.id.rb_state2));
        submitted(a);
        assertEquals("1", ask(new FaultListResquest()).data.flist.get(0).zt);
    }

    /**
     * Logging in before the activity is built puts the login info in place for its creation. The
     * wait then polls until the district field has text, the sign that the form's initial data
     * arrived, and then checks its default.
     */
    private static UpLoadActivity open(String user) throws Exception {
        logIn(user, "123456");
        final UpLoadActivity a = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, R.id.et_xianqu).length() > 0;
            }
        });
        assertEquals("城关区", text(a, R.id.et_xianqu));
        return a;
    }

    /**
     * Accepts either an Activity or a View as the parent, so the same helper reads form fields and
     * fields inside a device row.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicking may not open a dialog until the field's data is ready. Each poll therefore clicks
     * again until the latest dialog differs from the one seen before, and the helper then selects
     * the given row of its selector_list.
     */
    private static void pick(UpLoadActivity a, int target, int row) throws Exception {
        final View view = a.findViewById(target);
        final Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(view);
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.selector_list)).performItemClick(null, row, row);
        idle();
    }

    /**
     * No scanner runs. The click only records the started intent, and the result is fed straight
     * back to the activity.
     */
    private static void scan(UpLoadActivity a, int target, String qr) throws Exception {
        click(a.findViewById(target));
        Intent data = new Intent();
        if (qr != null) {
            // The code travels as its GB2312 bytes read as ISO-8859-1 characters, one char per
            // byte, so non-ASCII text reaches the activity in that byte form.
            data.putExtra("SCAN_RESULT", new String(qr.getBytes("GB2312"), "ISO-8859-1"));
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(),
                qr == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
    }

    /**
     * Clicks the add cell at position 0, chooses the dialog item and checks that
     * PictureRequestActivity was started. That activity is then built and handed the result, and
     * it must finish once it has it.
     */
    private static void photo(UpLoadActivity a, int item, Intent result) {
        GridView grid = (GridView) a.findViewById(R.id.mv_upload_add_img);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_item_img));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureRequestActivity.class.getName(), start.getComponent().getClassName());
        PictureRequestActivity picker = Robolectric.buildActivity(PictureRequestActivity.class, start).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, result);
        idle();
        assertTrue(picker.isFinishing());
    }

    private static void fill(UpLoadActivity a) throws Exception {
        pick(a, R.id.et_school, 0);
        scan(a, R.id.title_right, SB1001);
        ((EditText) a.findViewById(R.id.et_desc)).setText("投影仪不亮");
    }

    /**
     * Returns the latest toast right after the click, without waiting on the server, so it suits
     * checks that fail before any request. If no new toast appears, it returns the previous one.
     */
    private static String submit(UpLoadActivity a) {
        click(a.findViewById(R.id.btn_upload_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The tests treat the activity finishing as the report having been accepted.
     */
    private static void submitted(final UpLoadActivity a) throws Exception {
        click(a.findViewById(R.id.btn_upload_submit));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static QuestDetailsResponse.Data details(String gzxh) throws Exception {
        QuestDetailsRequest request = new QuestDetailsRequest();
        request.gzxh = gzxh;
        return ask(request).data;
    }

    /**
     * The list holds the answer because the anonymous listener can only write through a final
     * variable. The wait ends at the first response, and no error listener is passed.
     */
    private static <T> T ask(BaseBeanRequest<T> request) throws Exception {
        final List<T> answer = new ArrayList<T>();
        App.getInstance().requestJsonDataGet(request, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                answer.add(response);
            }
        }, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answer.isEmpty();
            }
        });
        return answer.get(0);
    }
}
