/*
 * Handles a push broadcast: the JSON payload becomes a MessageResponse that is marked unread and
 * put at the head of the cached message list. A bbt.message.update broadcast then tells the
 * message screen to reload, and a notification is shown. Nothing happens without a payload or when
 * no user is logged in.
 */
package com.dorrevex.bbt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.responsebean.MessageResponse;
import com.dorrevex.bbt.utils.CacheUtils;
import com.dorrevex.bbt.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息到达：payload 为 JSON（id 为报修的 gzxh，title，text）。
 * 已登录时把它作为未读消息放在缓存列表最前，通知消息页刷新，并弹出通知。
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.dorrevex.bbt.action.PUSH_MESSAGE";
    public static final String KEY_PAYLOAD = "payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra(KEY_PAYLOAD);
        if (payload == null || !App.getInstance().isLogin()) {
            return;
        }
        MessageResponse message = JSON.parseObject(payload, MessageResponse.class);
        // Forced to false whatever the payload says, so the new row shows as unread.
        message.isread = false;
        List<MessageResponse> list = CacheUtils.getMessageList(context);
        // With no cached list yet, the first message starts a new one.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Index 0 keeps the newest message first.
        list.add(0, message);
        CacheUtils.setMessgaeList(context, list);
        context.sendBroadcast(new Intent("bbt.message.update"));
        NotificationUtils.showNotification(context, message.title, message.text, message.id);
    }
}
