/*
 * A no-op implementation of SDKWrapper: every method body is empty. Calls for login, payment,
 * account binding, phone verification, extension hooks and the activity and application lifecycle
 * return without side effects. None of the methods call the IUnityCallBack they receive, so a
 * caller waiting on a callback gets no response. The only value-returning method, getLoginType,
 * returns null. The class holds no state, so instances need no setup and calls may come in any
 * order.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.SDKWrapper;

/**
 * Can stand in wherever an SDKWrapper is expected and no real SDK should run; each override
 * ignores its arguments, and no Activity, Application or Context reference is kept.
 */
public class SDKWrapperEmpty implements SDKWrapper {

    /**
     * Ignores the app id, client id and server URL, so later calls behave the same whether or not
     * this ran first.
     */
    @Override
    public void initSDK(Activity activity, int appId, String clientId, String serverUrl) {

    }

    @Override
    public void getServer(String customInfo, IUnityCallBack callback) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void logout(String sdkName, boolean cleanSdk) {

    }

    @Override
    public void loginByPwd(String username, String password, IUnityCallBack callback) {

    }

    @Override
    public void pay(String customInfo, IUnityCallBack callback) {

    }

    @Override
    public void exitGame(String customInfo, IUnityCallBack callback) {

    }

    @Override
    public void updateServer(String customInfo) {

    }

    @Override
    public void loginBySns(String type, IUnityCallBack callback) {

    }

    @Override
    public void loginByToken(String token, IUnityCallBack callback) {

    }

    @Override
    public void getPayTypes(String customInfo, IUnityCallBack callback) {

    }

    @Override
    public void thirdExtend(String function, IUnityCallBack callback) {

    }

    @Override
    public void thirdExtendWithCallback(String functionId, String function, IUnityCallBack callback) {

    }

    @Override
    public void loginByType(String type, IUnityCallBack callback) {

    }

    @Override
    public void getLoginLastType(IUnityCallBack callback) {

    }

    @Override
    public void getLoginData(IUnityCallBack callback) {

    }

    @Override
    public void getSnsInfo(String type, IUnityCallBack callback) {

    }

    @Override
    public void bindAccount(String type, String channelAccount, IUnityCallBack callback) {

    }

    @Override
    public String getLoginType() {
        // Callers must handle null here, since no login type is ever recorded.
        return null;
    }

    @Override
    public void loginByGuest(String customInfo, IUnityCallBack callback) {

    }

    @Override
    public void checkPhoneReg(String phone, IUnityCallBack callback) {

    }

    @Override
    public void getPhoneLoginVerify(String phone, IUnityCallBack callback) {

    }

    @Override
    public void loginWithPhone(String phone, String code, IUnityCallBack callback) {

    }

    @Override
    public void setYidunLoginUIConfig(String data) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String data) {

    }

    @Override
    public void getPhoneBindVerify(String phone, String userId, IUnityCallBack callback) {

    }

    @Override
    public void bindAndLoginWithPhone(String phone, String code, IUnityCallBack callback) {

    }

    @Override
    public void checkIdentity(String IdNum, IUnityCallBack callback) {

    }

    @Override
    public void nicaiEncode(String userId, IUnityCallBack callback) {

    }

    /**
     * log
     */
    @Override
    public void log(String message) {

    }

    //Activity 生命周期
    /**
     * onCreate
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }
    /**
     * onResume
     */
    @Override
    public void onActivityResume(Activity activity) {

    }


    /**
     * onPause
     */
    @Override
    public void onActivityPause(Activity activity) {

    }


    /**
     * onStop
     */
    @Override
    public void onActivityStop(Activity activity) {

    }

    /**
     * onBackPressed
     */
    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    /**
     * onDestroy
     */
    @Override
    public void onActivityDestroy(Activity activity) {

    }


    /**
     * onActivityResult
     */
    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){

    }


    /**
     * onCreate
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle bundle) {

    }

    /**
     * onNewIntent
     */
    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }
    /**
     * Start and restart are ignored like the other lifecycle hooks, so forwarding Activity events
     * here has no effect.
     */
    @Override
    public void onActivityStart(Activity activity) {

    }
    @Override
    public void onActivityRestart(Activity activity) {

    }

    /**
     * Permission results are discarded; the semicolon after the body is an empty member
     * declaration and changes nothing.
     */
    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                 int[] grantResults){};

    /**
     * The application-level hooks also do nothing, so no SDK state is set up at application
     * creation or base-context attachment.
     */
    @Override
    public void onApplicationCreate(Application application){}
    @Override
    public void onApplicationAttachBaseContext(Application application, Context base){}

    /**
     * Configuration changes are ignored as well.
     */
    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig){}
}
