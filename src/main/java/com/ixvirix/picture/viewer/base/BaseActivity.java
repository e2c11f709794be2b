/*
 * Base for screens. onCreate sets the enter animation and the layout, binds views with
 * ButterKnife, then calls initViews and then initData. Subclasses get helpers for a banner ad
 * slot, for a grouped permission request that ends in the onPermissionGranted hook, and for a
 * loading dialog. onDestroy unregisters from EventBus and cancels any dialog still held.
 */
package com.ixvirix.picture.viewer.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.ad.AdManager2;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.util.ScreenUtils;

import java.util.List;

public abstract class BaseActivity extends QMUIActivity {
    protected Context context;
    protected Activity activity;
    private QMUITipDialog loadingDialog;
    private QMUITipDialog dialog;

    /**
     * 用于提供Activity界面layout的id
     *
     * @return Activity界面layout的id
     */
    protected abstract int getActivityLayoutId();

    /**
     * 用于初始化控件资源
     */
    protected abstract void initViews();

    /**
     * 用于初始化数据，在initViews之后调用
     */
    protected void initData() {
    }

    /**
     * 显示横幅广告，广告关闭或没有广告时隐藏容器
     */
    public void showBannerAd(final FrameLayout container) {
        // A null container means there is no place to show the banner, so nothing is loaded.
        if (container == null) {
            return;
        }
        // When the global ad switch is off, the slot is hidden and no request is made.
        if (AppConfig.adClosed) {
            container.setVisibility(View.GONE);
            return;
        }
        // Asks for a banner as wide as the screen in dp and 60 dp tall.
        AdSlot adSlot = new AdSlot.Builder()
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidthDp(this), 60)
                .build();
        // Loading is asynchronous, so the callbacks below can run after the screen has changed
        // state.
        AdManager2.getAdManager().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the slot is cleared and collapsed, so no empty space stays in the
                // layout.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // If no ads arrive or the activity is finishing, nothing is attached; otherwise
                // only the first ad's view is shown.
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                container.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks for all five permissions in one request. onPermissionGranted runs only when every one
     * is granted, and a partial grant shows a toast instead.
     */
    public void requestStoragePermissions() {
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(permissions);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    onPermissionGranted();
                } else {
                    Toast.makeText(BaseActivity.this, "未授予相应权限，功能无法使用！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Denial is passed to the callback interface's default handling, and no app action
                // follows.
                OnPermissionCallback.super.onDenied(permissions, never);
            }
        });
    }

    /**
     * No-op hook; subclasses override it to continue once every requested permission is granted.
     */
    public void onPermissionGranted() {
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(String text) {
        // Each call builds a new dialog, and the field then points to the newest one, which is the
        // one dismissLoadingDialog closes.
        loadingDialog = null;
        QMUITipDialog.Builder tipBuilder = new QMUITipDialog.Builder(this);
        tipBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        tipBuilder.setTipWord(text);
        loadingDialog = tipBuilder.create();
        // Back press can't close the dialog, so the caller must call dismissLoadingDialog when the
        // work ends.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The reference is kept after dismiss; onDestroy cancels it and clears it later.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the back animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView and initViews, so subclass setup code can already use these
        // fields.
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(getActivityLayoutId());
        // Light status bar icons need API 23. LAYOUT_FULLSCREEN lets the content draw under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding must follow setContentView so the views exist, and it must come before
        // initViews, which uses the bound fields; initData runs last.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus on every destroy.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
