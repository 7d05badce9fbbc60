/*
 * Null-object FirebaseWrapper covering user id, events, logs, crash tests and both Application and
 * Activity lifecycle callbacks. Every body is empty, so callers get no result, no exception and no
 * callback, whatever arguments they pass.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.FirebaseWrapper;
import com.raldarel.aggregate.api.impl.crash.CrashType;

/**
 * Fallback when no Firebase module is packaged: every method returns without doing anything, and no
 * callback is invoked.
 */
public class FirebaseWrapperEmpty implements FirebaseWrapper {
    /**
     * The id is not stored anywhere.
     */
    @Override
    public void setUserId(String id) {

    }

    /**
     * Neither logEvent nor the two log overloads below call unityCallBack.
     */
    @Override
    public void logEvent(String name, IUnityCallBack unityCallBack) {

    }

    @Override
    public void log(String name, IUnityCallBack unityCallBack) {

    }

    @Override
    public void log(String tag, String info, IUnityCallBack unityCallBack) {

    }

    /**
     * No crash is raised for any CrashType.
     */
    @Override
    public void testCrash(CrashType crashType) {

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

    /**
     * Both onActivityCreate overloads do nothing, so it makes no difference which one a caller
     * uses.
     */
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

    /**
     * The back press is not consumed here; with a void result there is no way to report it
     * handled.
     */
    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    /**
     * Activity results and permission answers are ignored here.
     */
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
