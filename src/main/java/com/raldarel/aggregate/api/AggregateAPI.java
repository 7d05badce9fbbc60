/*
 * Central contract of the aggregate layer. It merges application and activity events, clipboard
 * operations and advertisement calls with login, payment, analytics, survey, notification and
 * crash-report entry points. Many calls take a request string and answer through an
 * IUnityCallBack, while a few return a value directly. The nested Factory builds the
 * implementation from its class name and wraps it in AggregateAPIWrapper, or returns
 * AggregateAPIEmpty when that fails.
 */
package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.Interface;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.impl.AggregateAPIEmpty;
import com.raldarel.aggregate.api.impl.AggregateAPIWrapper;

import org.json.JSONObject;

public interface AggregateAPI extends ApplicationEvent, ActivityEvent, ClipboardOp, AdvertisementApi {

    // 同unity >>>>>>>>>>>>>>>>

    void init(JSONObject request);

    /**
     * Takes the request as a String, where init takes an already parsed JSONObject.
     */
    void initWithUnity(String request);

    void initRaldaRelSdk();

    void unityRegCallBack(String request);

    /**
     * 第三方游戏实现的回调https的方法，没有返回值。
     */
    void unityRequestFunction(String jsonStr);

    /**
     * 第三方游戏实现的回调https的方法，字符串返回值。
     */
    String unityRequestFunctionString(String jsonStr);

    /**
     * Boolean-returning member of the unityRequestFunction family, which also has void, String and
     * int forms.
     */
    boolean unityRequestFunctionBool(String jsonStr);

    /**
     * 第三方游戏实现的回调https的方法，整型数值返回值。
     */
    int unityRequestFunctionInt(String jsonStr);

    TaskExecutor getTaskExecutor();

    void sendLog(String request);

    void sendError(String request);

    /**
     * Overload taking a message and the Exception itself, next to the one taking a single request
     * string.
     */
    void sendError(String message, Exception exception);

    String getCallStrack(Exception exception);

    /**
     * Four ways to send a message: with a name, with only the message, with a name through
     * sendMessageWithEvent, or as a JSONObject.
     */
    void sendMessage(String name, String message);

    void sendMessage(String message);

    void sendMessageWithEvent(String name, String message);

    void sendMessage(JSONObject request);

    void setUserId(String request);

    void showToast(String msg);

    void readProp(String request, IUnityCallBack callBack);

    void readSetting(String request, IUnityCallBack callBack);

    void nicaiEncode(String request, IUnityCallBack callBack);

    /**
     * 初始化第三方SDK接口
     */
    void initThirdSDK(String request, IUnityCallBack callBack);

    void getCloudId(String request, IUnityCallBack callBack);

    /**
     * Takes the time as a String, while GASDKWrapper.calibrateTime takes a long timestamp.
     */
    void calibrateTime(String content);

    void setTDAccountId(String accountId);

    void initThinkingAnalytics(String request, IUnityCallBack callBack);

    void getAppId(String request, IUnityCallBack callBack);

    void getServer(String request, IUnityCallBack callBack);

    /**
     * The client id is available as an int or a String through callbacks, and as an int returned
     * directly by getClientIdIntSync.
     */
    void getClientIdInt(String request, IUnityCallBack callBack);

    void getClientIdString(String request, IUnityCallBack callBack);

    int getClientIdIntSync();

    void getLoginData(String request, IUnityCallBack callBack);

    void testCrash(String request, IUnityCallBack callBack);

    void agreePrivacy(String request);

    boolean isMultiDex();

    /**
     * Returns the login type directly, unlike getLoginLastType, which answers through a callback.
     */
    String getLoginType();

    void setGameId(String gameId);

    void setKeepScreenOn(String request);

    void vibrateWaveform(String request);

    void vibrateCancel(String request);

    void jumpToSystemSetting(String request, IUnityCallBack callBack);

    void exitGame(String request, IUnityCallBack callBack);

    void setYidunLoginUIConfig(String request);

    void setYidunUIPrivacyURLString(String request);

    void checkIdentity(String request, IUnityCallBack callBack);

    void getSnsInfo(String request, IUnityCallBack callBack);

    void loginBySns(String request, IUnityCallBack callBack);

    void getLoginByToken(String request, IUnityCallBack callBack);

    void loginByType(String request, IUnityCallBack callBack);

    void checkPhoneReg(String request, IUnityCallBack callBack);

    /**
     * 手机号注册登录-获取验证码
     */
    void getPhoneLoginVerify(String request, IUnityCallBack callBack);

    /**
     * 手机号注册登录
     */
    void loginWithPhone(String request, IUnityCallBack callBack);

    /**
     * 手机号修改与绑定-获取验证码
     */
    void getPhoneBindVerify(String request, IUnityCallBack callBack);

    /**
     * 手机号修改与绑定
     */
    void bindAndLoginWithPhone(String request, IUnityCallBack callBack);

    void updateServer(String request);

    void loginByPwd(String request, IUnityCallBack callBack);

    void loginByGuest(String request, IUnityCallBack callBack);

    /**
     * Takes no callback, so the caller gets no result back from this call.
     */
    void loginOut(String request);

    void bindAccount(String request, IUnityCallBack callBack);

    void getLoginLastType(String request, IUnityCallBack callBack);

    void pay(String request, IUnityCallBack callBack);

    void getPayTypes(String request, IUnityCallBack callBack);

    /**
     * Associates the given ActResultRequest.Callback with requestCode.
     */
    void setActivityCallBack(int requestCode, ActResultRequest.Callback callBack);

    // <<<<<<<<<

    // Survey
    void setUserIdV2(String request);

    void setCommonProperties(String request);

    void setAIHelpUserInfo(String request);

    /**
     * Takes a request string even though AIHelpWrapper.resetUserInfo takes no parameters.
     */
    void resetAIHelpUserInfo(String request);

    void getPresetProperties(IUnityCallBack callBack);

    void getDeviceId(IUnityCallBack callBack);

    void getDeviceInfo(IUnityCallBack callBack);

    void setTDDistinctId(String request, IUnityCallBack callBack);

    void getTDDistinctId(IUnityCallBack callBack);

    void refreshSurveyInfo(String request);

    void surveyInit();

    void showAIHelp(String request);

    void survey(String request, IUnityCallBack callBack);

    void easySurvey(String request, IUnityCallBack callBack);

    void fetchAIHelpUnreadMessageCount(IUnityCallBack callBack);

    void startAIHelpUnreadMessageCountPolling(IUnityCallBack callBack);

    void surveyUserInfo(String request);

    void getSurveyInfo(String request, IUnityCallBack callBack);

    void surveyUpdate(String request, IUnityCallBack callBack);

    /**
     * Answers through a callback, while PushSDKWrapper.getFirebaseToken returns the token
     * directly.
     */
    void getFirebaseToken(IUnityCallBack callBack);

    void onFirebaseTokenRefresh(String token);

    // Local notification
    void registerLocalNotice(String request, IUnityCallBack callBack);

    void removeAllLocalNotification();

    void removeOneLocalNotification(String request);

    void enableNotification(IUnityCallBack callBack);

    void checkNotifyAuthorization(String request, IUnityCallBack callBack);

    /**
     * Takes a typed boolean rather than a request string.
     */
    void setReceiveRemotePushEnable(boolean enable);

    void getInstallReferrer(IUnityCallBack callBack);

    // Security
    void thirdExtend(String request, IUnityCallBack callBack);

    /**
     * Like thirdExtend but with an extra id, matching the cbId parameter of
     * SDKWrapper.thirdExtendWithCallback.
     */
    void thirdExtendWithCallback(String id, String request, IUnityCallBack callBack);

    // FaceBook
    void logFBAppEvent(String request, IUnityCallBack callBack);

    // Af track
    void logAFEvent(String request, IUnityCallBack callBack);

    // Firebase

    void logFirebaseAnalyticsEvent(String request, IUnityCallBack callBack);

    // AppsFlyer
    void GetAFUid(String request, IUnityCallBack callBack);

    void setAFCustomUid(String request);

    void logFBPurchase(String request, IUnityCallBack callBack);

    /**
     * Two overloads: separate name and reason strings, or a single request string.
     */
    void recordException(String name, String reason, IUnityCallBack callBack);

    void recordException(String request, IUnityCallBack callBack);

    void getGameId(String request, IUnityCallBack callBack);

    void gaTrack(String request);

    void gaProfileTrack(String request);

    void setSDKInfo(String request);

    void openAppsStore(String request, IUnityCallBack callBack);

    class Factory {
        static final String TAG = "AggregateAPI.Factory";
        static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AggregateAPIImpl";

        public static AggregateAPI create() {
            try {
                // Class.forName throws when the implementation class is absent. That exception, a
                // failed cast, or an exception from the no-argument constructor all land in the
                // catch below.
                Class<?> c = Class.forName(CLAZZ_NAME);
                // Builds the implementation with no constructor arguments and returns an
                // AggregateAPIWrapper around it rather than the instance itself.
                return new AggregateAPIWrapper((AggregateAPI) c.newInstance());
            } catch (Exception e) {
                // Only the exception message is logged, prefixed with TAG. The AggregateAPIEmpty
                // fallback keeps create from returning null.
                Interface.log(TAG + " " + e.getMessage());
                return new AggregateAPIEmpty();
            }
        }
    }

}
