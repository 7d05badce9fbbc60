/*
 * Null-object BuglyWrapper: the crash-reporting calls run with no effect.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.BuglyWrapper;
import com.raldarel.aggregate.api.impl.crash.CrashType;

/**
 * Fallback when no Bugly module is packaged: every method returns without doing anything, and no
 * callback is invoked.
 */
public class BuglyWrapperEmpty implements BuglyWrapper {
    /**
     * callBack stays uncalled, so code waiting on it to finish init does not continue.
     */
    @Override
    public void initBugly(IUnityCallBack callBack) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void log(String name, IUnityCallBack callBack) {

    }

    /**
     * Raises nothing for any CrashType, so a crash test on this class ends without a crash.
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
}
