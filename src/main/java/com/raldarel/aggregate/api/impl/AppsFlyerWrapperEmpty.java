/*
 * Null-object AppsFlyerWrapper: callers hold and call it like a real implementation, but nothing
 * is initialised, recorded or sent.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AppsFlyerWrapper;

/**
 * Fallback when no AppsFlyer module is packaged: every method returns without doing anything, and
 * no callback is invoked.
 */
public class AppsFlyerWrapperEmpty implements AppsFlyerWrapper {
    /**
     * callBack stays uncalled, so code that continues only from this callback does not continue.
     */
    @Override
    public void initAppsFlyer(IUnityCallBack callBack) {

    }

    @Override
    public void initAdrevenue(IUnityCallBack callBack) {

    }

    @Override
    public void setCustomUserId(String userId) {

    }

    /**
     * needCallback is ignored along with callBack, so no uid is ever delivered.
     */
    @Override
    public void getUid(String needCallback, IUnityCallBack callBack) {

    }

    @Override
    public void logEvent(String name, IUnityCallBack callBack) {

    }

    /**
     * The uninstall token is dropped; nothing is kept for later.
     */
    @Override
    public void updateServerUninstallToken(Context context, String token) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }
}
