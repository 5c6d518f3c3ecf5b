/*
 * Starts Umeng analytics through MobclickAgent with a fixed key and channel name, then enables its
 * uncaught-exception capture and debug mode.
 */
package com.dorrevex.bbt.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class TongJiHelper {
    public static void initUMeng(Context context) {
        //初始化平台配置信息
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context,
                "YOUR_UMENG_APP_KEY",
                "bbt",
                MobclickAgent.EScenarioType.E_UM_NORMAL,
                true);
        MobclickAgent.startWithConfigure(config);
        // 开启异常捕获和debug模式
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(true);
    }
}
