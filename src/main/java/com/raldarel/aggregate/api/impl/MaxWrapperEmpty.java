/*
 * Implements ApplovinMaxWrapper with empty bodies for use when no AppLovin MAX module is packaged.
 * Init, load, show, inspector and lifecycle calls are all accepted and ignored, so callers get no
 * ad, no error and no answer on any callback they pass.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.ApplovinMaxWrapper;

/**
 * Fallback when no AppLovin MAX module is packaged: every method returns without doing anything,
 * and no callback is invoked.
 */
public class MaxWrapperEmpty implements ApplovinMaxWrapper {
    @Override
    public void initApplovinMax(IUnityCallBack callBack) {

    }

    @Override
    public void initAd(IUnityCallBack callback) {

    }

    /**
     * Nothing is loaded or kept, so a later showAd for the same type finds no ad; adUnitId is not
     * read.
     */
    @Override
    public void loadAd(AdvertisementApi.Type type, String adUnitId, IUnityCallBack callback) {

    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callback) {

    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callback) {

    }

    /**
     * A caller waiting on this callback to grant a reward never hears back, because the callback
     * is dropped.
     */
    @Override
    public void showRewardedAdWithResult(IUnityCallBack callback) {

    }

    @Override
    public void openInspector() {

    }

    /**
     * The lifecycle hooks from here down read none of their parameters, so forwarding them with
     * null arguments or in any order makes no difference.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    /**
     * Both onActivityCreate overloads are empty, so it does not matter whether a caller passes
     * savedInstanceState.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
