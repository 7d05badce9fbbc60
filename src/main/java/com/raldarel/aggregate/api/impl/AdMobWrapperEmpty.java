/*
 * Implements the AdMob wrapper contract with empty bodies. Ad requests, the inspector and every
 * forwarded application and activity lifecycle event are accepted and ignored.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AdMobWrapper;
import com.raldarel.aggregate.api.AdvertisementApi;

public class AdMobWrapperEmpty implements AdMobWrapper {

    /**
     * No callback is invoked, so a caller waiting for ad initialisation gets neither success nor
     * error.
     */
    @Override
    public void initAd(IUnityCallBack callback) {

    }

    /**
     * Nothing is shown and the callback is never called, so the caller receives no close or reward
     * result.
     */
    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callback) {

    }

    /**
     * The type and adUnitId are ignored; no ad is loaded and callback is never told.
     */
    @Override
    public void loadAd(AdvertisementApi.Type type, String adUnitId, IUnityCallBack callback) {

    }

    /**
     * The callback is not kept, so no full-screen events are ever delivered.
     */
    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callback) {

    }

    /**
     * The reward result callback is never invoked.
     */
    @Override
    public void showRewardedAdWithResult(IUnityCallBack callback) {

    }

    @Override
    public void openInspector() {

    }

    /**
     * The lifecycle hooks from here on are no-ops, so forwarding them to this stub has no side
     * effects and needs no particular order.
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

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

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
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
