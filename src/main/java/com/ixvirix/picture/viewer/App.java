package com.ixvirix.picture.viewer;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.qmuiteam.qmui.arch.g_2;
import com.ixvirix.picture.viewer.ad.AppConfig;
import com.ixvirix.picture.viewer.util.FileUtils;
import com.ixvirix.picture.viewer.util.HttpInitializer;
import com.ixvirix.picture.viewer.util.database.DbManager;
import com.umeng.commonsdk.UMConfigure;

import g.c.a.k_2;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
  private static App instance;

  public static App getContext() {
    return instance;
  }

  public String getSavePicturesPath() {
    File filesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    String filePath = filesDirectory.getAbsolutePath() + "/" + getText(R.string.app_name);
    FileUtils.createPathIfAbsent(filePath);
    return filePath;
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    e.q.a.l(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    k_2.g(true);
    new Handler(instance.getMainLooper());
    g_2.d(this);
    HttpInitializer.initHttp(this);

    LitePal.initialize(App.this);
    DbManager.getInstance().init(App.this);

    UMConfigure.preInit(App.this, AppConfig.umengAppKey, getString(R.string.channel));
  }
}
