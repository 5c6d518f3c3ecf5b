/*
 * Checks the update offer made by LoginActivity. Once the login screen is up, a version answer
 * from the local server makes it show an AlertDialog whose title and message come from that
 * answer. Pressing the positive button must queue exactly one DownloadManager request, for the apk
 * path under ApiUrl.BaseUrl, which ServerTest points at the local server.
 */
package com.dorrevex.bbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorrevex.bbt.activity.LoginActivity;
import com.dorrevex.bbt.network.ApiUrl;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class VersionCheckTest extends ServerTest {

    // The login screen offers the seed's new version; download enqueues its file with DownloadManager.
    @Test
    public void newVersionDialogDownloadsTheApk() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The version check answers asynchronously, so the wait polls until the latest dialog is a
        // showing AlertDialog rather than any other dialog.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof AlertDialog && latest.isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected title comes from the app's own format string filled with the version, so
        // the test follows the resource text instead of copying it.
        assertEquals(login.getString(R.string.checkver_find_newversion, "1.1.0"),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("1. 报修列表支持下拉刷新\n2. 修复若干问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Robolectric's shadow of the system DownloadManager only records enqueued requests, so
        // nothing is downloaded.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(ApiUrl.BaseUrl + "download/bbt-1.1.0.apk", shadowOf(request).getUri().toString());
    }
}
