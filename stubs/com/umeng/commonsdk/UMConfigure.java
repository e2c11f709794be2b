/*
 * Stand-in for Umeng's UMConfigure (analytics; the served AAR fails bytecode verification under
 * Robolectric): keeps the app key and channel that the app configures; nothing is reported.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
    }
}
