package com.ixvirix.picture.viewer.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.b;
import com.qmuiteam.qmui.widget.dialog.e_2;
import com.ixvirix.picture.viewer.R;

import g.c.a.d_2;
import g.c.a.k_2;

import java.util.List;

/**
 * Base for screens. It sets the layout, binds views, applies slide transitions and cancels both
 * dialogs in onDestroy.
 */
public abstract class BaseActivity extends b {
    protected Context context;
    protected Activity activity;
    private e_2 loadingDialog;
    private e_2 dialog;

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
     * onPermissionGranted runs only when the callback reports that every listed permission was
     * granted. A partial grant only shows a long toast.
     */
    public void requestStoragePermissions() {
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };
        k_2 granted = k_2.h(this);
        granted.e(permissions);
        granted.f(new g.c.a.e_2() {
            @Override
            public void b(List<String> permissions, boolean all) {
                if (all) {
                    onPermissionGranted();
                } else {
                    Toast.makeText(BaseActivity.this, "未授予相应权限，功能无法使用！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void a(List permissions, boolean never) {
                d_2.a(this, permissions, never);
            }
        });
    }

    /**
     * Empty by default, so a subclass that doesn't override it gets nothing on success.
     */
    public void onPermissionGranted() {
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(String text) {
        // Each call builds a new dialog, so the text can change between calls.
        loadingDialog = null;
        e_2.a tipBuilder = new e_2.a(this);
        tipBuilder.f(1);
        tipBuilder.g(text);
        loadingDialog = tipBuilder.a();
        // Not cancelable by the user. It stays until dismissLoadingDialog or onDestroy.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        // Does nothing if no loading dialog was shown. The reference is kept until onDestroy
        // clears it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() so the back animation replaces the default exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(getActivityLayoutId());
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding must follow setContentView so the views exist, and precede initViews, which uses
        // them.
        ButterKnife.a(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.c.c().q(this);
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
