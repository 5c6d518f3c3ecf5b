/*
 * Tests the scan tab behind the third radio button, which the Before step opens after logging in
 * and building MainActivity. The scan helper clicks the tab's title button, checks that
 * CaptureActivity was started, and feeds back a result intent with the given code and optional
 * text. The tab then either warns with a toast or, for a device code, asks the server and shows
 * the device record in layout2 in place of layout1.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends ServerTest {

    private MainActivity main;
    private View tab;

    @Before
    public void openScanTab() throws Exception {
        logIn("zhangsan", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.radio3));
        tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio3)).getView();
    }

    /**
     * The text is stored as its GB2312 bytes read back as ISO-8859-1, so the result carries the
     * Chinese characters in that byte-for-byte form. A null text leaves the extra out, as a
     * cancelled scan does.
     */
    private void scan(String text, int resultCode) throws Exception {
        click(tab.findViewById(R.id.title_right));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent();
        if (text != null) {
            data.putExtra("SCAN_RESULT", new String(text.getBytes("GB2312"), "ISO-8859-1"));
        }
        // receiveResult delivers the result for the started intent to the activity, and idle lets
        // the handling run before the test reads any toast.
        shadowOf(main).receiveResult(started, resultCode, data);
        idle();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // A device's QR code shows its record from the server in place of the prompt.
    @Test
    public void deviceQrShowsRecord() throws Exception {
        assertEquals(View.GONE, tab.findViewById(R.id.layout2).getVisibility());
        // The shown name differs from field b, so the record text comes from the server's answer,
        // not from the code itself.
        scan("{\"a\":\"SB1003\",\"b\":\"电子白板\",\"c\":\"鸿合HV-I786\",\"d\":\"5\"}", Activity.RESULT_OK);
        waitForToast("查找成功");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout2).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layout1).getVisibility());
        assertEquals("设备名称: 交互式电子白板", text(R.id.name));
        assertEquals("条码类别: 中", text(R.id.tmlb));
    }

    // Another QR code, a cancelled scan, a link and an unknown device warn and show no record.
    @Test
    public void otherScansWarn() throws Exception {
        // The plain code, the cancelled scan and the link are rejected without the server, so
        // their toasts can be read at once; the unknown device needs the server's answer and is
        // waited for.
        scan("SB1001", Activity.RESULT_OK);
        assertEquals("请扫描专属设备的二维码", ShadowToast.getTextOfLatestToast());
        scan(null, Activity.RESULT_CANCELED);
        assertEquals("扫描内容为空", ShadowToast.getTextOfLatestToast());
        scan("https://abcd.example/", Activity.RESULT_OK);
        assertEquals("请扫描专属设备的二维码", ShadowToast.getTextOfLatestToast());
        scan("{\"a\":\"SB9999\",\"b\":\"投影仪\",\"c\":\"X\",\"d\":\"1\"}", Activity.RESULT_OK);
        waitForToast("未找到该设备：SB9999");
        assertEquals(View.GONE, tab.findViewById(R.id.layout2).getVisibility());
    }
}
