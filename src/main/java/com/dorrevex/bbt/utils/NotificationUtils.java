/*
 * Posts a system notification that opens QuestDetailsActivity for the given id when tapped.
 */
package com.dorrevex.bbt.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dorrevex.bbt.R;
import com.dorrevex.bbt.activity.QuestDetailsActivity;

public class NotificationUtils {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, String title, String ticker, String id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, QuestDetailsActivity.class);
        intent.putExtra(QuestDetailsActivity.Param_gzxh, id);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extra is
        // replaced by the latest id.
        PendingIntent pi = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(ticker)
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pi)
                .build();
        // Pattern in milliseconds: no delay, vibrate 500, pause 500, vibrate 500.
        notification.vibrate = new long[]{0, 500, 500, 500};
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 0 means a new notification replaces the one already shown rather than stacking.
        nm.notify(0,notification);
    }
}
