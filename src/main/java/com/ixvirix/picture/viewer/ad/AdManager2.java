/*
 * Starts the TTAdSdk ad SDK with the application context and the fixed id in appId, reporting the
 * outcome to the caller's InitCallback, and hands out the SDK's ad manager.
 */
package com.ixvirix.picture.viewer.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixvirix.picture.viewer.App;

/**
 * 穿山甲广告SDK
 */
public class AdManager2 {
    private static final String appId = "5123456";

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), appId, callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
