/*
 * Application subclass that stores itself in a static field during onCreate and starts the
 * permission, swipe-back, HTTP, database and analytics libraries. It also builds the public
 * pictures folder used for saving files. getContext returns null until onCreate has run, so code
 * that runs earlier must not rely on it.
 */
package com.ixvirix.picture.viewer;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.util.FileUtils;
import com.ixvirix.picture.viewer.util.HttpInitializer;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
  private static App instance;

  public static App getContext() {
    return instance;
  }

  /**
   * Appends the app_name string to the shared Pictures directory and creates that folder if it is
   * missing. It does this on every call, so the returned path exists at the time it is returned.
   */
  public String getSavePicturesPath() {
    File filesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    String filePath = filesDirectory.getAbsolutePath() + "/" + getText(R.string.app_name);
    FileUtils.createPathIfAbsent(filePath);
    return filePath;
  }

  /**
   * The same folder with a trailing separator, so callers can append a file name directly.
   */
  public String getSaveDir() {
    return getSavePicturesPath() + File.separator;
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex has to be installed here, before onCreate, so classes from secondary dex files can
    // be loaded by anything that runs later.
    MultiDex.install(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    // Assigned before the library setup below, so getContext is already non-null for any of it.
    instance = this;
    XXPermissions.setScopedStorage(true);
    new Handler(instance.getMainLooper());
    QMUISwipeBackActivityManager.init(this);
    HttpInitializer.initHttp(this);

    LitePal.initialize(App.this);

    // This is only a pre-initialisation; the full analytics init happens in
    // LauncherActivity.initUmengSdk, and only when ads are not closed.
    UMConfigure.preInit(App.this, AppConfig.umengAppKey, getString(R.string.channel));
  }
}
