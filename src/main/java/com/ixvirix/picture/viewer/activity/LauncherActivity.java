/*
 * Splash screen that decides whether ads run and then moves on to MainActivity. initViews picks
 * one of two config requests; both post to the same endpoint with different keys and write static
 * fields on AppConfig, such as adClosed, vacation, the two ad limits and per-channel settings.
 * Both requests end in enterNextPage, which calls initAdSdk one second later. initAdSdk either
 * opens MainActivity directly or starts analytics and the ad SDK and then loads a splash ad. The
 * ad error, timeout, skip, time-over and missing-view paths each end in openMainActivity, which
 * also finishes this screen.
 */
package com.ixvirix.picture.viewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ad.AdManager2;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.base.BaseActivity;
import com.ixvirix.picture.viewer.netmanager.AdConfigModel;
import com.ixvirix.picture.viewer.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    private TTAdNative adNative;
    /**
     * Starts at 1 and is shared by both config requests. onError retries while the value is 1 or
     * 2, so at most three requests are sent: 1 fails and becomes 2 and retries, 2 fails and
     * becomes 3 and retries, 3 fails and calls enterNextPage.
     */
    private int retryCount = 1;
    private boolean useSmallSplash = false;
    /**
     * Main-thread handler for the delayed initAdSdk call; onDestroy clears its queue so that call
     * cannot run after the activity is gone.
     */
    private final Handler handler = new Handler();
    /**
     * Assigned by LauncherActivity_ViewBinding.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * 跳转首页
     */
    private void openMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Requests config with AppConfig.getConfigKey() as the key. A successful response updates
     * adClosed, vacation and the ad limits before moving on to enterNextPage. On error it retries
     * under the shared retryCount limit.
     */
    private void fetchAdConfig() {
        final RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", AppConfig.getConfigKey());
        param.asClass(AdConfigModel.class).as(RxLife.<AdConfigModel>as(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel response) {
                        if (response.getCode() == 200) {
                            Map<String, String> remoteConfig = response.getObj();
                            if (remoteConfig != null) {
                                String status = remoteConfig.get("status");
                                // adClosed is decided first. A status of "0" together with this
                                // channel's map entry equal to "1.3" (case ignored) closes ads.
                                // Otherwise the two channels named below follow closeAd unless it
                                // is -1. Every other channel closes ads only when its entry equals
                                // "1.3".
                                if ("0".equals(status) && "1.3".equalsIgnoreCase(remoteConfig.get(getString(R.string.channel)))) {
                                    AppConfig.adClosed = true;
                                } else {
                                    final String channel = getString(R.string.channel);
                                    if (response.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                        //华为、vivo 渠道按后台开关屏蔽广告 0：不限制， 1:屏蔽广告
                                        AppConfig.adClosed = response.getCloseAd() == 1;
                                    } else {
                                        AppConfig.adClosed = "1.3".equalsIgnoreCase(remoteConfig.get(getString(R.string.channel)));
                                    }
                                }
                                // vacation picks the default limits: status "0" or vacation 0
                                // gives 10 and 8, 1 gives 3 and 3, and 2 gives 1 and 1. Any other
                                // vacation value leaves the limits as they were. For example,
                                // status "1" with vacation 1 sets firstAdLimit 3 and secondAdLimit
                                // 3.
                                AppConfig.vacation = response.getVacation();
                                if ("0".equals(status)) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else if (AppConfig.vacation == 0) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else if (AppConfig.vacation == 1) {
                                    AppConfig.firstAdLimit = 3;
                                    AppConfig.secondAdLimit = 3;
                                } else if (AppConfig.vacation == 2) {
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                                // The next two map entries, when non-empty, override the first and
                                // second limit separately. A value that is not a number is logged
                                // and the earlier limit is kept. For example, "5" after vacation 1
                                // gives limits of 5 and 3.
                                String meizu = remoteConfig.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppConfig.firstAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = remoteConfig.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppConfig.secondAdLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This entry is applied last. A value of "1" or "2" replaces
                                // vacation and both limits, including any numeric overrides parsed
                                // just above.
                                String wandoujia = remoteConfig.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AppConfig.vacation = 1;
                                    AppConfig.firstAdLimit = 3;
                                    AppConfig.secondAdLimit = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AppConfig.vacation = 2;
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                            } else {
                                // A 200 response without a map, or any other code, falls back to
                                // the closeAd flag alone and leaves vacation and the limits
                                // untouched.
                                AppConfig.adClosed = response.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed = response.getCloseAd() == 1;
                        }
                        // Reached for every response that arrives, whatever its code, so the
                        // screen always moves on once the request succeeds.
                        enterNextPage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            enterNextPage();
                            return;
                        }
                        // Each retry sends a new request. After the limit, enterNextPage runs with
                        // whatever AppConfig already holds.
                        retryCount++;
                        fetchAdConfig();
                    }
                });
    }

    /**
     * 初始化友盟SDK
     */
    private void initUmengSdk() {
        // Full analytics init only happens on the path where ads are not closed.
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 广告请求初始化——穿山甲
     */
    private void initAdSdk() {
        // adClosed is read after the one-second delay, so it reflects the config response and the
        // empty code id check in enterNextPage.
        if (!AppConfig.adClosed) {
            initUmengSdk();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) { //已经初始化过了
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else { //还没有初始化
                AdManager2.initSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) { //初始化完成，但失败
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init turns ads off for the rest of the process, because
                        // adClosed is static.
                        AppConfig.adClosed = true;
                        openMainActivity();
                    }

                    @Override
                    public void success() { //初始化完成，成功
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            openMainActivity();
        }
    }

    /**
     * Sizes the ad slot from the screen: the width in dp and the height converted from px to dp
     * for the express view, and the pixel width and height for image ads. When useSmallSplash is
     * set, both heights shrink to four fifths; for example, 2400 px becomes 1920 px.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, height);
        if (useSmallSplash) {
            expressViewHeight = expressViewHeight * 4 / 5.0f;
            height = (int) (height * 4 / 5.0f);
        }
        adNative = AdManager2.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .setDownloadType(AppConfig.vacation == 0 ? 1 : 0)
                .build();
        // The 3000 passed last is the load timeout; if it expires, onTimeout opens MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                // A null ad returns here without opening MainActivity.
                if (ad == null) { //广告出错
                    return;
                }
                View view = ad.getSplashView();
                // The ad view is attached only when the container is bound and the activity is not
                // finishing. Otherwise MainActivity opens at once, but the listeners below are
                // still set on the ad.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // adClosed is checked again at display time. When it is set, the ad stays
                    // visible but neither the container nor the ad view accepts taps.
                    if (AppConfig.adClosed) {//页面内所有控件设置不可点击
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    openMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                //下载类广告设置下载监听器
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag that turns true on the first onDownloadActive call and
                        // then stays true for this ad.
                        boolean activeReported = false; //是否上报过下载中
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                openMainActivity();
            }
        }, 3000);
    }

    /**
     * 查询渠道配置
     */
    private void fetchChannelConfig() {
        final RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "com.ixvirix.picture.viewer");
        param.asClass(AdConfigModel.class).as(RxLife.<AdConfigModel>as(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel response) {
                        if (response.getCode() == 200) { //成功获取
                            Map<String, String> remoteConfig = response.getObj();
                            if (remoteConfig != null) {
                                //app名称
                                AppConfig.setAppName(remoteConfig.get("appName"));
                                AppConfig.setHuaweiConfig(remoteConfig.get("huawei"));
                                AppConfig.setVivoConfig(remoteConfig.get("vivo"));
                                AppConfig.setXiaomiConfig(remoteConfig.get("xiaomi"));
                                AppConfig.setOppoConfig(remoteConfig.get("oppo"));
                                AppConfig.setThreeConfig(remoteConfig.get("three"));
                                final String channel = getString(R.string.channel);
                                if (response.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                    //华为、vivo 渠道按后台开关屏蔽广告 0：不限制， 1:屏蔽广告
                                    AppConfig.adClosed = response.getCloseAd() == 1;
                                } else {
                                    AppConfig.adClosed = "1.3".equalsIgnoreCase(remoteConfig.get(getString(R.string.channel)));
                                }
                                AppConfig.vacation = response.getVacation();
                                if ("0".equals(remoteConfig.get("status"))) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else if (AppConfig.vacation == 0) {
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else if (AppConfig.vacation == 1) {
                                    AppConfig.firstAdLimit = 4;
                                    AppConfig.secondAdLimit = 3;
                                } else if (AppConfig.vacation == 2) {
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                                String meizu = remoteConfig.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppConfig.firstAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = remoteConfig.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppConfig.secondAdLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String wandoujia = remoteConfig.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AppConfig.vacation = 1;
                                    AppConfig.firstAdLimit = 3;
                                    AppConfig.secondAdLimit = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AppConfig.vacation = 2;
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                            } else { //未获取到后台配置
                                // A missing map or a non-200 code keeps only the closeAd flag, so
                                // the per-channel settings and limits are not updated.
                                AppConfig.adClosed = response.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed = response.getCloseAd() == 1;
                        }
                        enterNextPage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares retryCount with fetchAdConfig; initViews starts only one of the
                        // two requests, so each launch gets at most three attempts.
                        if (retryCount > 2) {
                            enterNextPage();
                            return;
                        }
                        retryCount++;
                        fetchChannelConfig();
                    }
                });
    }

    /**
     * 进入下一个页面
     */
    private void enterNextPage() {
        // Without a splash code id no ad can be requested, so ads are turned off and initAdSdk
        // goes straight to MainActivity.
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.adClosed = true;
        }
        // onDestroy removes this pending call if the activity is destroyed during the one-second
        // wait.
        handler.postDelayed(this::initAdSdk, 1000);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when an existing task is brought forward instead
        // of started fresh. In that case the splash closes at once and leaves the running screen
        // in front.
        int flag = getIntent().getFlags();
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The per-session ad counters are reset on each real launch, before the limits are
        // reloaded.
        AppConfig.firstAdCount = 0;
        AppConfig.secondAdCount = 0;
        if ("1".equals(AppConfig.getConfigKey()) || TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            fetchChannelConfig();
        } else {
            fetchAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 去掉过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content view is set, so both window
        // calls come before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed initAdSdk call and detaches any ad view, so neither outlives
        // the activity.
        handler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
