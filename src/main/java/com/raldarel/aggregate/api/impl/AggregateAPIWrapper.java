/*
 * Forwards every AggregateAPI call to a wrapped delegate, choosing per method whether the delegate
 * runs on the caller's thread or on the Android main thread. Methods that return a value, and many
 * tracking, id and query calls, pass straight through on the caller's thread. UI, login, payment,
 * survey, notification, ad and lifecycle calls go through runOnMainThread instead. That helper
 * runs the call inline when already on the main thread, and otherwise posts it to a Handler bound
 * to the main looper. The delegate and that Handler are the only shared state, and both are fixed
 * at construction.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

/**
 * 部分C#只能运行到主线程，封装一层运行到主线程
 */
public class AggregateAPIWrapper implements AggregateAPI {

    /**
     * Delegate that receives every forwarded call. The constructor does not check it for null, so
     * a null delegate only fails with a NullPointerException when the first call is forwarded, or
     * when a posted call runs on the main thread.
     */
    private final AggregateAPI api;
    /**
     * Handler bound to the main looper and used by all posting methods. Runnables posted with no
     * delay run on the main thread in the order they were posted.
     */
    private final Handler mainHandler;

    /**
     * Can be constructed on any thread, because the Handler is given the main looper explicitly
     * rather than the constructing thread's looper. A thread without a looper could not create a
     * Handler on its own looper.
     */
    public AggregateAPIWrapper(AggregateAPI api) {
        this.api = api;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Activity lifecycle callbacks usually arrive on the main thread, so this runs inline and the
     * delegate sees the call inside the same callback. From another thread the call is queued, and
     * this method returns before the delegate runs.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityCreate(activity);
            }
        });
    }

    /**
     * The same Bundle reference is handed to the delegate. If the call is posted, the delegate
     * reads the Bundle's contents as they are when the runnable runs, not when this method was
     * called.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityCreate(activity, savedInstanceState);
            }
        });
    }

    @Override
    public void onActivityStart(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityStart(activity);
            }
        });
    }

    @Override
    public void onActivityRestart(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityRestart(activity);
            }
        });
    }

    @Override
    public void onActivityResume(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityResume(activity);
            }
        });
    }

    /**
     * When called from a background thread, the pause only reaches the delegate once the main
     * queue drains. Code after this call cannot assume the delegate has already handled it.
     */
    @Override
    public void onActivityPause(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityPause(activity);
            }
        });
    }

    @Override
    public void onActivityStop(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityStop(activity);
            }
        });
    }

    /**
     * Same rule as the other lifecycle forwards. When the call is posted, the Activity reference
     * is held by the queued runnable until the main thread runs it.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityDestroy(activity);
            }
        });
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityBackPressed(activity);
            }
        });
    }

    /**
     * The final parameters are captured by the anonymous Runnable. For example, requestCode 7 and
     * resultCode -1 reach the delegate unchanged, whether the call runs inline or is posted.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onActivityNewIntent(final Activity activity, final Intent intent) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityNewIntent(activity, intent);
            }
        });
    }

    /**
     * Both arrays are captured by reference, with no copy made here. If the call is posted, the
     * delegate sees whatever the arrays hold when the main thread runs the runnable.
     */
    @Override
    public void onActivityRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Posted when called off the main thread, but the direct-forwarding methods below are not.
     * From a background thread, initWithUnity followed by setUserId can therefore reach the
     * delegate in the opposite order: setUserId runs at once, while initWithUnity waits in the
     * main queue.
     */
    @Override
    public void initWithUnity(final String content) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.initWithUnity(content);
            }
        });
    }

    @Override
    public void initRaldaRelSdk() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.initRaldaRelSdk();
            }
        });
    }

    /**
     * Queued with the other main-thread calls. A setSDKInfo posted after initWithUnity from the
     * same thread reaches the delegate after it.
     */
    @Override
    public void setSDKInfo(final String content) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.setSDKInfo(content);
            }
        });

    }
    /**
     * A return value cannot come back from a posted runnable, so this and every other
     * value-returning method calls the delegate directly on the caller's thread.
     */
    @Override
    public TaskExecutor getTaskExecutor() {
        return api.getTaskExecutor();
    }

    /**
     * Not moved to the main thread. The delegate is invoked on whatever thread called this, and
     * the callback object is passed through without being wrapped.
     */
    @Override
    public void getClientIdString(final String info, final IUnityCallBack callFunction) {
        api.getClientIdString(info, callFunction);
    }

    @Override
    public void getClientIdInt(final String info, final IUnityCallBack callFunction) {
        api.getClientIdInt(info, callFunction);
    }

    /**
     * Synchronous, so the int comes straight from the delegate on the caller's thread. An
     * exception thrown by the delegate propagates to the caller.
     */
    @Override
    public int getClientIdIntSync() {
        return api.getClientIdIntSync();
    }

    /**
     * Tracking and id setters from here to setTDAccountId run immediately on the caller's thread.
     * They may therefore overtake posted calls that were made earlier from a background thread.
     */
    @Override
    public void gaProfileTrack(String eventName) {
        api.gaProfileTrack(eventName);
    }

    @Override
    public void gaTrack(final String content) {
        api.gaTrack(content);
    }

    @Override
    public void setUserId(String id) {
        api.setUserId(id);
    }

    @Override
    public void setUserIdV2(final String content) {
        api.setUserIdV2(content);
    }

    @Override
    public void setGameId(String id) {
        api.setGameId(id);
    }

    @Override
    public void setTDAccountId(String id) {
        api.setTDAccountId(id);
    }

    /**
     * Phone, account and SNS login calls from here to checkIdentity are posted when off the main
     * thread. Any result reaches Unity only through the callback, because the method returns
     * before the delegate may even have started.
     */
    @Override
    public void getPhoneBindVerify(final String info, final IUnityCallBack callFunction) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getPhoneBindVerify(info, callFunction);
            }
        });
    }

    @Override
    public void bindAndLoginWithPhone(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.bindAndLoginWithPhone(info, callFunction);
            }
        });
    }

    @Override
    public void getPhoneLoginVerify(final String phoneId, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getPhoneLoginVerify(phoneId, callFunction);
            }
        });
    }

    @Override
    public void loginWithPhone(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginWithPhone(info, callFunction);
            }
        });
    }

    @Override
    public void checkPhoneReg(final String phoneId, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.checkPhoneReg(phoneId, callFunction);
            }
        });
    }

    @Override
    public void bindAccount(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.bindAccount(content, callFunction);
            }
        });
    }

    /**
     * Posted off the main thread like the other login calls. The callback reference is handed to
     * the delegate unchanged.
     */
    @Override
    public void loginBySns(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginBySns(content, callFunction);
            }
        });
    }

    @Override
    public void getSnsInfo(final String typeChannelName, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getSnsInfo(typeChannelName, callFunction);
            }
        });
    }

    @Override
    public void checkIdentity(final String typeChannelName, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.checkIdentity(typeChannelName, callFunction);
            }
        });
    }

    /**
     * Runs on the caller's thread, like getServer. From one thread, updateServer's delegate call
     * therefore finishes before a following getServer starts.
     */
    @Override
    public void updateServer(final String serverUrl) {
        api.updateServer(serverUrl);
    }

    @Override
    public void getServer(final String content, final IUnityCallBack callFunction) {
        api.getServer(content, callFunction);
    }

    /**
     * Survey calls from here to surveyUserInfo are queued on the main thread when called from
     * elsewhere. Two survey calls from the same background thread reach the delegate in call
     * order.
     */
    @Override
    public void survey(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.survey(info, callFunction);
            }
        });
    }

    @Override
    public void surveyUpdate(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.surveyUpdate(info, callFunction);
            }
        });
    }

    @Override
    public void easySurvey(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.easySurvey(content, callFunction);
            }
        });

    }

    @Override
    public void getSurveyInfo(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getSurveyInfo(content, callFunction);
            }
        });
    }

    @Override
    public void refreshSurveyInfo(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.refreshSurveyInfo(content);
            }
        });
    }

    @Override
    public void surveyInit() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.surveyInit();
            }
        });
    }

    /**
     * Posted off the main thread, so a tracking call made directly afterwards from a background
     * thread can reach the delegate before this privacy consent does.
     */
    @Override
    public void agreePrivacy(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.agreePrivacy(content);
            }
        });

    }

    @Override
    public void surveyUserInfo(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.surveyUserInfo(content);
            }
        });
    }

    @Override
    public void loginOut(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginOut(content);
            }
        });
    }

    /**
     * Posted off the main thread. Its only way to report back is the callback, because this method
     * itself returns nothing.
     */
    @Override
    public void exitGame(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.exitGame(content, callFunction);
            }
        });
    }

    @Override
    public void getPayTypes(final String content, final IUnityCallBack callFunction) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getPayTypes(content, callFunction);
            }
        });
    }

    /**
     * Posted off the main thread, so pay returns before the delegate begins the payment. Any
     * outcome reaches Unity only through the callback.
     */
    @Override
    public void pay(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.pay(content, callFunction);
            }
        });
    }

    @Override
    public void getLoginByToken(final String strToken, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.getLoginByToken(strToken, callFunction);
            }
        });

    }

    /**
     * Returns a value, so it reads the delegate directly on the caller's thread and is never
     * queued behind posted calls.
     */
    @Override
    public String getLoginType() {
        return api.getLoginType();
    }

    @Override
    public void loginByType(final String strType, final IUnityCallBack callFunction) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginByType(strType, callFunction);
            }
        });

    }

    @Override
    public void loginByGuest(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginByGuest(content, callFunction);
            }
        });
    }

    @Override
    public void loginByPwd(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loginByPwd(info, callFunction);
            }
        });
    }

    /**
     * getLoginData and getLoginLastType run on the caller's thread. They can execute before a
     * login call that is still waiting in the main queue.
     */
    @Override
    public void getLoginData(final String content, final IUnityCallBack callFunction) {
        api.getLoginData(content, callFunction);
    }

    @Override
    public void getLoginLastType(final String content, final IUnityCallBack callFunction) {
        api.getLoginLastType(content, callFunction);
    }

    /**
     * The void Unity request entry points are posted off the main thread. The typed variants below
     * return a value and therefore run inline on the caller's thread.
     */
    @Override
    public void unityRegCallBack(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.unityRegCallBack(content);
            }
        });
    }

    @Override
    public void unityRequestFunction(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.unityRequestFunction(content);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike unityRequestFunction. For example, a request made
     * through this variant from a background thread executes before an earlier
     * unityRequestFunction that is still queued.
     */
    @Override
    public int unityRequestFunctionInt(final String func) {
        return api.unityRequestFunctionInt(func);
    }

    @Override
    public String unityRequestFunctionString(final String func) {
        return api.unityRequestFunctionString(func);
    }

    @Override
    public boolean unityRequestFunctionBool(final String func) {
        return api.unityRequestFunctionBool(func);
    }

    /**
     * Messaging overloads are resolved by argument type and count at compile time. One String
     * selects this method, two Strings select sendMessage(eventName, msg), and a JSONObject
     * selects the last overload. None of them is posted.
     */
    @Override
    public void sendMessage(String msg) {
        api.sendMessage(msg);
    }

    @Override
    public void sendMessageWithEvent(String eventName, String msg) {
        api.sendMessageWithEvent(eventName, msg);
    }

    @Override
    public void sendMessage(String eventName, String msg) {
        api.sendMessage(eventName, msg);
    }

    @Override
    public void sendMessage(JSONObject message) {
        api.sendMessage(message);
    }

    /**
     * Runs on the caller's thread, so an error is reported from the thread that caught it rather
     * than from the main thread.
     */
    @Override
    public void sendError(final String message, final Exception e) {
        api.sendError(message, e);
    }

    @Override
    public void sendError(String msg) {
        api.sendError(msg);
    }

    /**
     * if use multiDex return true
     */
    @Override
    public boolean isMultiDex() {
        return api.isMultiDex();
    }

    /**
     * Forwarded immediately on the caller's thread, so log messages keep their order relative to
     * other direct calls from that thread.
     */
    @Override
    public void sendLog(String msg) {
        api.sendLog(msg);
    }

    /**
     * Extension calls are posted off the main thread. callbackPrefix and optionStr are passed
     * through to the delegate untouched.
     */
    @Override
    public void thirdExtend(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.thirdExtend(content, callFunction);
            }
        });
    }

    @Override
    public void thirdExtendWithCallback(final String callbackPrefix, final String optionStr, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.thirdExtendWithCallback(callbackPrefix, optionStr, callFunction);
            }
        });
    }

    /**
     * Direct, because it returns the delegate's string built from the given exception.
     */
    @Override
    public String getCallStrack(final Exception e) {
        return api.getCallStrack(e);
    }

    /**
     * Off the main thread the registration is queued behind main-thread work already pending. It
     * only takes effect for the delegate once the main thread runs it.
     */
    @Override
    public void setActivityCallBack(final int requestCode, final ActResultRequest.Callback callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.setActivityCallBack(requestCode, callback);
            }
        });
    }

    /**
     * The JSONObject reference is captured without a copy. If the call is posted, changes made to
     * the object before the main thread runs the runnable are visible to the delegate.
     */
    @Override
    public void init(final JSONObject jsonObject) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.init(jsonObject);
            }
        });
    }

    /**
     * A plain boolean setter that is forwarded at once on the caller's thread.
     */
    @Override
    public void setReceiveRemotePushEnable(final boolean enable) {
        api.setReceiveRemotePushEnable(enable);
    }

    /**
     * Third-party SDK and analytics initialisation is posted when called off the main thread.
     */
    @Override
    public void initThirdSDK(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.initThirdSDK(info, callFunction);
            }
        });
    }

    @Override
    public void initThinkingAnalytics(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.initThinkingAnalytics(content, callFunction);
            }
        });
    }

    /**
     * Notification permission and settings calls, from here to removeAllLocalNotification, are
     * posted off the main thread.
     */
    @Override
    public void checkNotifyAuthorization(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.checkNotifyAuthorization(info, callFunction);
            }
        });
    }

    @Override
    public void jumpToSystemSetting(final String info, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.jumpToSystemSetting(info, callFunction);
            }
        });
    }

    @Override
    public void registerLocalNotice(final String content, final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.registerLocalNotice(content, callFunction);
            }
        });
    }

    @Override
    public void enableNotification(final IUnityCallBack callFunction) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.enableNotification(callFunction);
            }
        });
    }

    /**
     * Queued like removeAllLocalNotification. From one background thread, a removeOne followed by
     * removeAll reaches the delegate in that order, because both use the same FIFO main queue.
     */
    @Override
    public void removeOneLocalNotification(final String notificationId) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.removeOneLocalNotification(notificationId);
            }
        });
    }

    @Override
    public void removeAllLocalNotification() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.removeAllLocalNotification();
            }
        });
    }

    /**
     * Id lookups from here to getCloudId run on the caller's thread. Their results come only
     * through the callback.
     */
    @Override
    public void getAppId(final String content, final IUnityCallBack callFunction) {
        api.getAppId(content, callFunction);
    }

    @Override
    public void getGameId(final String content, final IUnityCallBack callFunction) {
        api.getGameId(content, callFunction);
    }

    @Override
    public void getCloudId(final String content, final IUnityCallBack callFunction) {
        api.getCloudId(content, callFunction);
    }

    /**
     * Posted off the main thread, unlike the other AIHelp calls below, which all run on the
     * caller's thread.
     */
    @Override
    public void showAIHelp(final String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.showAIHelp(content);
            }
        });
    }

    @Override
    public void fetchAIHelpUnreadMessageCount(final IUnityCallBack callFunction) {
        api.fetchAIHelpUnreadMessageCount(callFunction);
    }

    /**
     * Polling is started from the caller's thread. The wrapper does not change which thread the
     * callback runs on.
     */
    @Override
    public void startAIHelpUnreadMessageCountPolling(final IUnityCallBack unityCallBack) {
        api.startAIHelpUnreadMessageCountPolling(unityCallBack);
    }

    @Override
    public void setCommonProperties(final String content) {
        api.setCommonProperties(content);
    }

    @Override
    public void getPresetProperties(final IUnityCallBack callFunction) {
        api.getPresetProperties(callFunction);
    }

    @Override
    public void getDeviceId(final IUnityCallBack callFunction) {
        api.getDeviceId(callFunction);
    }

    @Override
    public void setAIHelpUserInfo(final String content) {
        api.setAIHelpUserInfo(content);
    }

    @Override
    public void resetAIHelpUserInfo(String content) {
        api.resetAIHelpUserInfo(content);
    }

    /**
     * Token, id and referrer queries from here to getInstallReferrer are forwarded directly with
     * their callbacks.
     */
    @Override
    public void getFirebaseToken(final IUnityCallBack callFunction) {
        api.getFirebaseToken(callFunction);
    }

    @Override
    public void getTDDistinctId(final IUnityCallBack callFunction) {
        api.getTDDistinctId(callFunction);
    }

    @Override
    public void setTDDistinctId(String content, final IUnityCallBack callFunction) {
        api.setTDDistinctId(content, callFunction);
    }

    @Override
    public void calibrateTime(String content) {
        api.calibrateTime(content);
    }

    @Override
    public void getInstallReferrer(IUnityCallBack callFunction) {
        api.getInstallReferrer(callFunction);
    }

    /**
     * Forwarded on whatever thread delivers the token refresh, with no switch to the main thread.
     */
    @Override
    public void onFirebaseTokenRefresh(String token) {
        api.onFirebaseTokenRefresh(token);
    }

    /**
     * Application-level callbacks are not posted, so the delegate runs inside the Application
     * callback itself.
     */
    @Override
    public void onApplicationCreate(Application app) {
        api.onApplicationCreate(app);
    }

    /**
     * Forwarded inline, so the delegate sees the base context while the attach step is still in
     * progress rather than afterwards.
     */
    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        api.onApplicationAttachBaseContext(app, base);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        api.onConfigurationChanged(app, newConfig);
    }

    /**
     * Both clipboard calls are forwarded on the caller's thread and are never posted.
     */
    @Override
    public void copyToClipboard(String text) {
        api.copyToClipboard(text);
    }

    @Override
    public void copyFromClipboard(String param, IUnityCallBack callBack) {
        api.copyFromClipboard(param, callBack);
    }

    private void callNotImplementation(IUnityCallBack callback){
        if(callback != null){
            callback.onError("Call the empty implementation of AggregateAPI");
        }
    }

    /**
     * Posted when off the main thread. The toast request reaches the delegate only once the main
     * queue gets to it.
     */
    @Override
    public void showToast(final String info) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.showToast(info);
            }
        });
    }

    /**
     * callBack is not declared final but is effectively final, which lets the anonymous Runnable
     * capture it.
     */
    @Override
    public void initAd(IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.initAd(callBack);
            }
        });
    }

    /**
     * Ad calls from here to showRewardedAdWithResult are posted off the main thread. The ad type
     * and position id pass through unchanged.
     */
    @Override
    public void loadAd(final AdvertisementApi.Type type ,final String posId, final IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.loadAd(type, posId, callBack);
            }
        });
    }

    @Override
    public void setAdFullScreenCallback(final AdvertisementApi.Type type, final IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.setAdFullScreenCallback(type, callBack);
            }
        });
    }


    /**
     * Takes no arguments, so the posted runnable captures nothing but the delegate.
     */
    @Override
    public void openInspector() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.openInspector();
            }
        });
    }


    /**
     * From one background thread, loadAd followed by showAd reaches the delegate in that order,
     * because both go through the same main queue.
     */
    @Override
    public void showAd(final AdvertisementApi.Type type, final IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.showAd(type, callBack);
            }
        });
    }

    /**
     * Posted off the main thread, like the other ad calls.
     */
    @Override
    public void showRewardedAdWithResult(IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.showRewardedAdWithResult(callBack);
            }
        });
    }

    /**
     * Event logging and uid calls from here to setAFCustomUid run directly on the caller's thread.
     */
    @Override
    public void logAFEvent( String content, IUnityCallBack callBack) {
        api.logAFEvent(content, callBack);
    }

    @Override
    public void logFirebaseAnalyticsEvent(String content, IUnityCallBack callBack) {
        api.logFirebaseAnalyticsEvent(content , callBack);
    }

    @Override
    public void setAFCustomUid(String customUserId) {
        api.setAFCustomUid(customUserId);
    }

    /**
     * Runs on the caller's thread, so anything the delegate throws is raised on that thread rather
     * than on the main thread.
     */
    @Override
    public void testCrash(String index, IUnityCallBack callBack) {
        api.testCrash(index, callBack);
    }

    /**
     * Both recordException overloads are forwarded directly, chosen by whether one String or two
     * is passed.
     */
    @Override
    public void recordException(String content, IUnityCallBack callBack) {
        api.recordException(content, callBack);
    }

    @Override
    public void recordException(String name, String reason, IUnityCallBack callBack) {
        api.recordException(name, reason, callBack);
    }

    @Override
    public void nicaiEncode(String content, IUnityCallBack callBack) {
        api.nicaiEncode(content, callBack);
    }

    /**
     * Posted when called off the main thread, with the package name and callback handed to the
     * delegate as given.
     */
    @Override
    public void openAppsStore(final String packageName, final IUnityCallBack callBack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.openAppsStore(packageName, callBack);
            }
        });
    }

    /**
     * Device, property and setting reads from here to GetAFUid run on the caller's thread and
     * reply through their callbacks.
     */
    @Override
    public void getDeviceInfo(IUnityCallBack callBack) {
        api.getDeviceInfo(callBack);
    }

    @Override
    public void readProp(String key, IUnityCallBack callBack) {
        api.readProp(key, callBack);
    }

    @Override
    public void readSetting(String key, IUnityCallBack callBack) {
        api.readSetting(key, callBack);
    }

    @Override
    public void GetAFUid(String content, IUnityCallBack callBack) {
        api.GetAFUid(content, callBack);
    }

    /**
     * Both Yidun setters are forwarded at once, without switching threads.
     */
    @Override
    public void setYidunUIPrivacyURLString(String content) {
        api.setYidunUIPrivacyURLString(content);
    }

    @Override
    public void setYidunLoginUIConfig(String content) {
        api.setYidunLoginUIConfig(content);
    }

    /**
     * Both FB logging calls are forwarded directly on the caller's thread.
     */
    @Override
    public void logFBAppEvent(String content, IUnityCallBack callBack) {
        api.logFBAppEvent(content, callBack);
    }

    @Override
    public void logFBPurchase(String content, IUnityCallBack callBack) {
        api.logFBPurchase(content, callBack);
    }

    /**
     * vibrateWaveform and vibrateCancel are both posted. From one thread, a cancel issued after a
     * waveform reaches the delegate after it.
     */
    @Override
    public void vibrateWaveform(String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.vibrateWaveform(content);
            }
        });
    }

    @Override
    public void vibrateCancel(String content) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.vibrateCancel(content);
            }
        });
    }

    /**
     * The string is passed on unparsed. Turning it into a flag is left to the delegate, which runs
     * on the main thread here.
     */
    @Override
    public void setKeepScreenOn(String keepScreenOn) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                api.setKeepScreenOn(keepScreenOn);
            }
        });
    }

    /**
     * Decides between inline and queued execution for every main-thread method above. Queued
     * runnables surface any exception on the main thread, while inline runs propagate it to the
     * caller.
     */
    private void runOnMainThread(Runnable runnable) {
        // Looper.myLooper() returns null on a thread without a looper. Null is never equal to the
        // main looper, so such threads always take the posting branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //不在主线程
            mainHandler.post(runnable);
        } else {
            // Already on the main thread, so the call runs synchronously before this returns.
            // Main-thread calls therefore reach the delegate in exactly the order they were made.
            runnable.run();
        }
    }

}
