/*
 * Entry point of the GA log SDK: onApplicationCreate gives DbAdapter the context its cache is
 * built from, and createGASDK wraps a configuration in a new GASDK.
 */
package com.calrivik.log;

import android.app.Application;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;

public class GASDKFactory {
    // 传入application初始化GASDK: the event cache lives in the application's context.
    public static void onApplicationCreate(Application app) {
        DbAdapter.init(app);
    }

    public static IGASDK createGASDK(GAConfiguration config) {
        return new GASDK(config);
    }
}
