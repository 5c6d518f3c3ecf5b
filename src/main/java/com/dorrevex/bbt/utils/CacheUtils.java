/*
 * Stores and loads the cached message list per logged-in user by naming the file with the username
 * followed by MessageCacheName, leaving all I/O to CacheData; login info must be present when
 * called.
 */
package com.dorrevex.bbt.utils;

import android.content.Context;

import com.dorrevex.bbt.App;
import com.dorrevex.bbt.responsebean.MessageResponse;

import java.util.List;

public class CacheUtils {
    public static final String MessageCacheName = "MessageCacheName";

    public static void setMessgaeList(Context context, List<MessageResponse> res) {
        CacheData.saveObjectList(res, App.getInstance().getLoginInfo().data.username + MessageCacheName);
    }

    public static List<MessageResponse> getMessageList(Context context) {
        String username = App.getInstance().getLoginInfo().data.username;
        return (List<MessageResponse>) CacheData.readObjectList(username + MessageCacheName);
    }
}
