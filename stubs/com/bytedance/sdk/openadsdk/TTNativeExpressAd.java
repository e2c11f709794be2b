/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): see TTAdSdk.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();
}
