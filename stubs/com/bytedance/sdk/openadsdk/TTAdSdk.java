/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): init succeeds and every ad
 * request is answered with no ad, so the app goes on as it does when no ad fills.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, String appId, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                listener.onError(20001, "no ad");
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onError(20001, "no ad");
            }
        };
    }
}
