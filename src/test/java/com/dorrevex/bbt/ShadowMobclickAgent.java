package com.dorrevex.bbt;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps umeng analytics from writing on the host, posting to its servers and taking the
 * uncaught-exception handler while tests run.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    @Implementation
    protected static void startWithConfigure(MobclickAgent.UMAnalyticsConfig config) {
    }

    @Implementation
    protected static void setCatchUncaughtExceptions(boolean enabled) {
    }

    @Implementation
    protected static void setDebugMode(boolean debug) {
    }
}
