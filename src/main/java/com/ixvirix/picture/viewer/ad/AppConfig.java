/*
 * Holds ad and channel settings as mutable static fields that callers fill through the setters and
 * that other code reads directly. The per-channel config strings are private, so they are read
 * back only through getConfigKey, which picks one by the app's channel string resource. The fields
 * are plain statics with no locking, and they are shared by every thread that touches them.
 */
package com.ixvirix.picture.viewer.ad;

import android.text.TextUtils;

import com.ixvirix.picture.viewer.App;
import com.ixvirix.picture.viewer.R;

/**
 * 广告与渠道配置，启动页按后台配置设置
 */
public class AppConfig {
    public static boolean adClosed = false;
    public static int vacation = 0;
    public static int firstAdLimit = 10;
    public static int secondAdLimit = 8;
    public static int firstAdCount = 0;
    public static int secondAdCount = 0;
    public static String umengAppKey = "5f245ae361286e78628f9b78";
    private static final String splashCodeId = "887412345";

    private static String appName;
    private static String huaweiConfig;
    private static String vivoConfig;
    private static String xiaomiConfig;
    private static String oppoConfig;
    private static String threeConfig;

    /**
     * 当前渠道的配置key，没有时为"1"
     */
    public static String getConfigKey() {
        // For example, the channel "vivo" selects vivoConfig, and any channel outside the four
        // named ones falls through to threeConfig.
        String channel = App.getContext().getString(R.string.channel);
        String config;
        if ("huawei".equals(channel)) {
            config = huaweiConfig;
        } else if ("vivo".equals(channel)) {
            config = vivoConfig;
        } else if ("xiaomi".equals(channel)) {
            config = xiaomiConfig;
        } else if ("oppo".equals(channel)) {
            config = oppoConfig;
        } else {
            config = threeConfig;
        }
        // A null or empty choice yields "1". This covers a channel whose setter was never called.
        return TextUtils.isEmpty(config) ? "1" : config;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuaweiConfig(String config) {
        huaweiConfig = config;
    }

    public static void setVivoConfig(String config) {
        vivoConfig = config;
    }

    public static void setXiaomiConfig(String config) {
        xiaomiConfig = config;
    }

    public static void setOppoConfig(String config) {
        oppoConfig = config;
    }

    public static void setThreeConfig(String config) {
        threeConfig = config;
    }
}
