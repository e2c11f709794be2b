/*
 * Keeps one shared instance that holds the activity passed to init until release sets it back to
 * null, plus a public bannerEnabled flag that starts true.
 */
package com.ixvirix.picture.viewer.base;

import android.app.Activity;

/**
 * 横幅广告管理，MainActivity 创建时初始化，销毁时释放
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private Activity activity;
    public boolean bannerEnabled = true;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }
}
