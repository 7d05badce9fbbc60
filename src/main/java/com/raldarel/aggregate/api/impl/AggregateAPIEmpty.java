/*
 * Implements AggregateAPI with defaults. Calls that take an IUnityCallBack mostly go through
 * callNotImplementation, which reports an error to the callback; the rest do nothing or return
 * null, 0 or false. Nothing is stored, so repeated or out-of-order calls, such as pay before init,
 * all behave the same. A few callback methods skip the error report and simply drop the callback.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

/**
 * Empty implementation of AggregateAPI; calls with a callback report an error to it.
 */
public class AggregateAPIEmpty implements AggregateAPI{


    /**
     * Returns null rather than a type name, so callers comparing or dereferencing the result need
     * a null guard.
     */
    @Override
    public String getLoginType() {
        return null;
    }

    /**
     * The init calls keep no state, so the order of initWithUnity, init and initRaldaRelSdk makes
     * no difference here.
     */
    @Override
    public void initWithUnity(String json) {

    }

    @Override
    public void init(JSONObject json) {

    }

    @Override
    public void initRaldaRelSdk() {

    }

    /**
     * This and each login, account and phone call below fails through its callback with the same
     * message; the json argument is never parsed.
     */
    @Override
    public void getClientIdString(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getClientIdInt(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * The sync variant has no callback to report through, so it returns 0 instead of an id.
     */
    @Override
    public int getClientIdIntSync() {
        return 0;
    }

    @Override
    public void getPhoneBindVerify(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void bindAndLoginWithPhone(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getPhoneLoginVerify(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginWithPhone(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void checkPhoneReg(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void bindAccount(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginBySns(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getSnsInfo(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void checkIdentity(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getServer(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * Unlike getServer, this takes no callback and silently ignores the update.
     */
    @Override
    public void updateServer(String json) {

    }

    @Override
    public void survey(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void surveyUpdate(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void easySurvey(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getSurveyInfo(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * surveyUserInfo, surveyInit and refreshSurveyInfo take no callback and silently do nothing,
     * while the survey calls above report the error.
     */
    @Override
    public void surveyUserInfo(String json) {

    }

    @Override
    public void surveyInit() {

    }

    @Override
    public void refreshSurveyInfo(String json) {

    }

    @Override
    public void exitGame(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getPayTypes(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * A pay request fails at once through the callback with the empty-implementation error; no
     * order or payment is started.
     */
    @Override
    public void pay(String ext, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getLoginByToken(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginByType(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginByGuest(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginByPwd(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * Logout takes no callback, so nothing signals that it was ignored.
     */
    @Override
    public void loginOut(String json) {

    }

    /**
     * Returns null instead of a stack trace string, so concatenating it into a message yields the
     * text "null".
     */
    @Override
    public String getCallStrack(Exception e) {
        return null;
    }

    @Override
    public void sendLog(String logString) {

    }

    @Override
    public void sendMessage(JSONObject messageJson) {

    }

    /**
     * Errors and messages are discarded, so a wrapper such as AIHelpWrapperImpl that reports JSON
     * parse failures through sendError loses them when handed this stub.
     */
    @Override
    public void sendError(String errorMessage) {

    }

    @Override
    public void sendMessage(String message) {

    }

    @Override
    public void sendMessage(String name, String message) {

    }

    /**
     * The exception is dropped as well; nothing is logged.
     */
    @Override
    public void sendError(String message, Exception e) {

    }

    @Override
    public void calibrateTime(String message) {

    }

    @Override
    public void vibrateWaveform(String message) {

    }

    @Override
    public void vibrateCancel(String message) {

    }

    @Override
    public void getLoginData(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setUserIdV2(String json) {

    }

    @Override
    public void getLoginLastType(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void thirdExtend(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void thirdExtendWithCallback(String id, String request, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void initThirdSDK(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void initThinkingAnalytics(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void openInspector() {

    }

    /**
     * The registration json is ignored, so no callback is set up for later Unity requests.
     */
    @Override
    public void unityRegCallBack(String json) {

    }

    @Override
    public void unityRequestFunction(String json) {

    }

    /**
     * The typed request variants return their type's default (false here, 0 and null below) and
     * give the caller no error.
     */
    @Override
    public boolean unityRequestFunctionBool(String json) {
        return false;
    }

    @Override
    public int unityRequestFunctionInt(String json) {
        return 0;
    }

    /**
     * Null, not an empty string, so a caller that calls a method on the result throws
     * NullPointerException.
     */
    @Override
    public String unityRequestFunctionString(String json) {
        return null;
    }

    @Override
    public void checkNotifyAuthorization(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void jumpToSystemSetting(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void registerLocalNotice(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * Local notification removal is a no-op, while registerLocalNotice above reports the error
     * through its callback.
     */
    @Override
    public void removeAllLocalNotification() {

    }

    @Override
    public void enableNotification(IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void removeOneLocalNotification(String json) {

    }

    /**
     * Application lifecycle hooks are empty, so forwarding them has no effect.
     */
    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    /**
     * This is the shared error path for callback methods: it invokes only onError, never
     * onSuccess, always with the same fixed message.
     */
    private void callNotImplementation(IUnityCallBack callBack){
        // A null callback is skipped, so fire-and-forget callers can pass null without a
        // NullPointerException here.
        if (callBack != null) {
            callBack.onError("Call the empty implementation of AggregateAPI");
        }
    }

    @Override
    public void copyToClipboard(String copyContent) {

    }

    @Override
    public void copyFromClipboard(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void agreePrivacy(String json) {

    }

    /**
     * These ad calls report the error, unlike AdMobWrapperEmpty, whose ad methods leave the
     * callback untouched.
     */
    @Override
    public void loadAd(AdvertisementApi.Type type, String adUnitId, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void showRewardedAdWithResult(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void initAd(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    /**
     * Analytics and event-logging calls each produce one onError per call; events are neither
     * queued nor sent.
     */
    @Override
    public void logAFEvent(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void logFirebaseAnalyticsEvent(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void testCrash(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void recordException(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    /**
     * This overload takes a callback but leaves it uncalled, unlike recordException(String,
     * IUnityCallBack), which reports the error.
     */
    @Override
    public void recordException(String name, String reason, IUnityCallBack callback) {

    }

    @Override
    public void getAppId(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getGameId(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getCloudId(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void logFBAppEvent(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void logFBPurchase(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void GetAFUid(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getPresetProperties(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setTDAccountId(String json) {

    }

    /**
     * Identifier queries such as this one fail through onError rather than returning an empty id.
     */
    @Override
    public void getDeviceId(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setCommonProperties(String json) {

    }

    @Override
    public void getFirebaseToken(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getTDDistinctId(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setTDDistinctId(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getInstallReferrer(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void nicaiEncode(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setGameId(String json) {

    }

    @Override
    public void openAppsStore(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void getDeviceInfo(IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    /**
     * UI helper calls without a callback, such as showToast and setKeepScreenOn below, do nothing
     * visible.
     */
    @Override
    public void showToast(String json) {

    }

    @Override
    public void readProp(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void setKeepScreenOn(String json) {

    }

    @Override
    public void readSetting(String json, IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    /**
     * Setter-style calls from here through setYidunUIPrivacyURLString keep no value and give no
     * sign that they were ignored.
     */
    @Override
    public void setSDKInfo(String json) {

    }

    @Override
    public void setAFCustomUid(String customUserId) {

    }

    @Override
    public void gaTrack(String json) {

    }

    @Override
    public void gaProfileTrack(String json) {

    }


    @Override
    public void setYidunLoginUIConfig(String json) {

    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {

    }

    @Override
    public void sendMessageWithEvent(String eventName, String json) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String json) {

    }

    /**
     * The activity-result callback is not registered, so it never runs for this request code.
     */
    @Override
    public void setActivityCallBack(int requestCode, ActResultRequest.Callback callBack) {

    }

    /**
     * Activity lifecycle forwarding from here down is a no-op, whatever the order of the calls.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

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

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }


    /**
     * Both AIHelp unread-count methods drop their callback without the error report used
     * elsewhere, so the game receives no count and no error.
     */
    @Override
    public void fetchAIHelpUnreadMessageCount(IUnityCallBack callback) {

    }

    @Override
    public void startAIHelpUnreadMessageCountPolling(IUnityCallBack unreadMessageCountPollingCallback) {

    }

    /**
     * AIHelp user info, reset and show requests are ignored; no AIHelp wrapper is reached from
     * this stub.
     */
    @Override
    public void setAIHelpUserInfo(String userInfo) {

    }

    @Override
    public void resetAIHelpUserInfo(String txt) {

    }

    @Override
    public void showAIHelp(String txt) {

    }

    /**
     * Returns null, so a caller that submits work to the executor without a null check throws
     * NullPointerException.
     */
    @Override
    public TaskExecutor getTaskExecutor() {
        return null;
    }

    /**
     * Reports false, so code that branches on multidex takes the non-multidex path.
     */
    @Override
    public boolean isMultiDex() {
        return false;
    }

    /**
     * A refreshed Firebase token is ignored and not forwarded anywhere.
     */
    @Override
    public void onFirebaseTokenRefresh(String updatedToken) {

    }
}
