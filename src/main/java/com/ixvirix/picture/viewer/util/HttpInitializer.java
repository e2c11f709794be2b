/*
 * Builds an OkHttp client with 10-second connect and read timeouts, gives it to RxHttp and sets
 * RxHttp's domain. Calling initHttp again replaces both, as the tests do after they change the
 * property.
 */
package com.ixvirix.picture.viewer.util;

import android.app.Application;

import com.ixvirix.picture.viewer.netmanager.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * 网络请求初始化：OkHttp客户端和接口根地址。
 * 根地址取设置 picture.viewer.baseUrl（系统属性），未设置时为 ApiConfig.baseUrl
 */
public class HttpInitializer {

    public static void initHttp(Application app) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.init(client);
        RxHttp.setDomain(System.getProperty("picture.viewer.baseUrl", ApiConfig.baseUrl));
    }
}
