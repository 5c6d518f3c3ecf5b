/*
 * Starts a system download for the AttachEntity carried in the broadcast's KEY_DATA extra.
 * DownloadManager fetches it into the public Downloads directory and shows a notification.
 */
package com.dorrevex.bbt.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dorrevex.bbt.App;
import com.dorrevex.bbt.entity.AttachEntity;
import com.dorrevex.bbt.utils.MyUtils;

/**
 * 下载新版本：收到 com.dorrevex.bbt.action.ACTION_DOWNLOAD 后，用系统 DownloadManager
 * 把附件的路径下载到下载目录，文件名为附件名。
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AttachEntity attach = (AttachEntity) intent.getSerializableExtra(App.Key.KEY_DATA);
        // The attachment path is relative to the server base address, so it is made absolute
        // before parsing.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(MyUtils.changeAddBaseUrl(attach.path)));
        request.setTitle(attach.name);
        // The notification stays while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The attachment name serves both as the notification title and as the saved file name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attach.name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
