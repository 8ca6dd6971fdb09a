package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics setup (an analytics service, not rebuilt; its served classes do
 * not pass the JVM's verifier under Robolectric): it keeps the app key and channel and logs.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = appKey != null;
        if (logEnabled) {
            Log.d("UMConfigure", "init " + appKey + " " + channel);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
