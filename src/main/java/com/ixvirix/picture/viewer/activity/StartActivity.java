/*
 * Entry screen that decides whether the privacy dialog is needed. If the dialog is shown, agreeing
 * continues and disagreeing closes the app screen. If showIfFirstRun returns false, it continues
 * right away. Continuing sets both AMap privacy flags to true, starts LauncherActivity and
 * finishes this screen.
 */
package com.ixvirix.picture.viewer.activity;

import com.amap.api.location.AMapLocationClient;
import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.base.BaseActivity;
import com.ixvirix.picture.viewer.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 启动
 */
public final class StartActivity extends BaseActivity {

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        boolean isShow = PrivacyDialog.showIfFirstRun(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                goToLauncher();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
        if (!isShow) {
            goToLauncher();
        }
    }

    private void goToLauncher() {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        // The empty Pair array means no extras are passed to LauncherActivity.
        AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
        // Finishing removes this screen from the back stack, so pressing back from the launcher
        // does not return here.
        this.finish();
    }

}
