/*
 * Exposes a flat set of static entry points and forwards almost every one, unchanged, to a single
 * AggregateAPI instance built when the class loads. Most operations come in overload pairs. One
 * takes a String method name and wraps it in a new CocosHelper.JsCallbackAdapter. The other takes
 * an IUnityCallBack and hands it over as is, so the aggregate receives the same kind of callback
 * either way. The host must call onApplicationCreate from its Application and the onActivity*
 * methods from the matching Activity callbacks, because those calls are the only way the aggregate
 * hears about the application and its activities here. The class itself holds only the aggregate,
 * the application context and the DEBUG flag, and makes just two decisions: SendMessage picks a
 * message channel from CocosHelper.isForJs, and the ad methods skip the aggregate when their JSON
 * will not parse.
 */
package com.PelnoVia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.cocos.CocosHelper;
import com.PelnoVia.tool.ActResultRequest;
import com.PelnoVia.unity.UnityHelper;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;

import org.json.JSONObject;

/**
 * Every member is static and no instance is ever needed, so all callers share the one aggregate,
 * context and DEBUG flag declared below.
 */
@SuppressWarnings("WeakerAccess")
public class Interface {
    /**
     * Serves both as the log tag and as the key given to isLoggable, so raising this tag's log
     * level through the standard log.tag system property is what turns on the debug output below.
     */
    private static final String TAG = "Interface";
    /**
     * Evaluated once, during class initialization; changing the tag's log level after the class
     * has loaded does not change this flag until the process restarts.
     */
    public static final boolean DEBUG = android.util.Log.isLoggable(TAG, android.util.Log.DEBUG);

    /**
     * Stays null until onApplicationCreate runs, then holds the Application object, which lives as
     * long as the process.
     */
    private static Context context;

    /**
     * Prints only when DEBUG is true, but any string concatenation at the call site still happens
     * before this check.
     */
    public static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Uses the same DEBUG gate as log, at warning level.
     */
    public static void warn(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Logs the throwable with an empty message, so only its type, text and stack trace appear, and
     * only when DEBUG is set.
     */
    public static void d(Throwable e) {
        if (DEBUG) {
            Log.d(TAG, "", e);
        }
    }

    /**
     * Reads the same CocosHelper answer that SendMessage uses to choose its channel, so the two
     * always agree.
     */
    public static boolean isForJs() {
        return CocosHelper.isForJs();
    }

    /**
     * Returns null if called before onApplicationCreate, including from
     * onApplicationAttachBaseContext, which Android runs before Application.onCreate.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Built during class initialization, so touching any static member of Interface creates it,
     * even before onApplicationCreate. Every forwarding method below uses this one instance.
     */
    private static AggregateAPI aggregateAPI = AggregateAPI.Factory.create();

    /**
     * Should invoke in your project's application onCreate.
     */
    public static void onApplicationCreate(Application application) {
        // CocosHelper.checkForJs runs before anything else, and context is stored before the
        // aggregate is told about the application. Any code that reads isForJs or getContext while
        // the aggregate starts up therefore sees values that are already set.
        CocosHelper.checkForJs(application);
        context = application;
        aggregateAPI.onApplicationCreate(application);
    }

    /**
     * Meant for Application.attachBaseContext; it only forwards the call and does not set context,
     * so getContext is still null at this point.
     */
    public static void onApplicationAttachBaseContext(Application application, Context base) {
        aggregateAPI.onApplicationAttachBaseContext(application, base);
    }

    /**
     * Passes a null saved state, the same value Android gives a first-time creation, so the
     * aggregate treats the call as a fresh start.
     */
    public static void onActivityCreate(Activity activity) {
        Interface.onActivityCreate(activity, null);

    }

    /**
     * Forwards the saved state as received; callers restoring an Activity should use this overload
     * so the Bundle reaches the aggregate.
     */
    public static void onActivityCreate(Activity activity,
                                        Bundle savedInstanceState) {
        aggregateAPI.onActivityCreate(activity, savedInstanceState);
    }

    /**
     * Each lifecycle forwarder passes the activity straight through and records nothing locally.
     * If the host skips one callback, the aggregate never learns of that transition.
     */
    public static void onActivityStart(Activity activity) {
        aggregateAPI.onActivityStart(activity);
    }

    public static void onActivityRestart(Activity activity) {
        aggregateAPI.onActivityRestart(activity);
    }

    public static void onActivityResume(Activity activity) {
        aggregateAPI.onActivityResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        aggregateAPI.onActivityPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        aggregateAPI.onActivityStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        aggregateAPI.onActivityDestroy(activity);
    }

    /**
     * Forwards every result along with its request code. Callbacks registered through
     * SetActivityCallBack are also handed to the aggregate, so both halves meet there rather than
     * in this class.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        aggregateAPI.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        aggregateAPI.onActivityNewIntent(activity, intent);
    }

    /**
     * Passes the arrays as Android supplies them, where each index pairs a permission with its
     * grant result.
     */
    public static void onActivityRequestPermissionsResult(Activity activity, int requestCode,
                                                          String[] permissions, int[] grantResults) {
        aggregateAPI.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Passes the raw string with no parsing or checks; the aggregate alone interprets its format.
     */
    public static void InitWithUnity(String data) {
        aggregateAPI.initWithUnity(data);
    }

    /**
     * Takes no arguments and returns nothing, so callers get no completion signal from this call.
     */
    public static void InitRaldaRelSdk() {
        aggregateAPI.initRaldaRelSdk();
    }

    public static void SetSDKInfo(String data) {
        aggregateAPI.setSDKInfo(data);
    }

    public static void CopyToClipboard(String data) {
        aggregateAPI.copyToClipboard(data);
    }

    /**
     * The script-side overload: each call wraps methodName in a new adapter. The script callback
     * is therefore identified only by that name, and nothing is cached between calls.
     */
    public static void CopyFromClipboard(String data, String methodName) {
        aggregateAPI.copyFromClipboard(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * The IUnityCallBack overload passes the caller's callback object straight to the aggregate,
     * so that object receives the result directly.
     */
    public static void CopyFromClipboard(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.copyFromClipboard(data, unityCallBack);
    }

    public static void GetClientIdString(String data, String methodName) {
        aggregateAPI.getClientIdString(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetClientIdString(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getClientIdString(data, unityCallBack);
    }

    public static void GetClientIdInt(String data, String methodName) {
        aggregateAPI.getClientIdInt(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetClientIdInt(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getClientIdInt(data, unityCallBack);
    }

    /**
     * Returns the int synchronously, unlike the two callback-based GetClientIdInt overloads above.
     */
    public static int GetClientIdIntSync() {
        return aggregateAPI.getClientIdIntSync();
    }

    public static void GAProfileTrack(String data) {
        aggregateAPI.gaProfileTrack(data);
    }

    public static void SetUserId(String userId) {
        aggregateAPI.setUserId(userId);
    }

    /**
     * Routes to a different aggregate method from SetUserId, so the two setters are not
     * interchangeable, even though both take a single user id string.
     */
    public static void SetUserIdV2(String userId) {
        aggregateAPI.setUserIdV2(userId);
    }

    public static void SetGameId(String gameId) {
        aggregateAPI.setGameId(gameId);
    }

    public static void SetTDAccountId(String account){
        aggregateAPI.setTDAccountId(account);
    }
    /**
     * Forwards the event string without a callback; the caller learns nothing about delivery from
     * this call.
     */
    public static void GATrack(String data) {
        aggregateAPI.gaTrack(data);
    }

    public static void GetPhoneBindVerify(String data, String methodName) {
        aggregateAPI.getPhoneBindVerify(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetPhoneBindVerify(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getPhoneBindVerify(data, unityCallBack);
    }

    /**
     * Sends an empty data string to loginByGuest, while LoginByGuest further down forwards the
     * caller's data string to the same aggregate method.
     */
    public static void LoginAsGuest(String methodName) {
        aggregateAPI.loginByGuest("", new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginAsGuest(IUnityCallBack unityCallBack) {
        aggregateAPI.loginByGuest("", unityCallBack);
    }

    public static void BindAndLoginWithPhone(String data, String methodName) {
        aggregateAPI.bindAndLoginWithPhone(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void BindAndLoginWithPhone(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.bindAndLoginWithPhone(data, unityCallBack);
    }

    public static void GetPhoneLoginVerify(String data, String methodName) {
        aggregateAPI.getPhoneLoginVerify(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetPhoneLoginVerify(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getPhoneLoginVerify(data, unityCallBack);
    }

    public static void LoginWithPhone(String data, String methodName) {
        aggregateAPI.loginWithPhone(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginWithPhone(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.loginWithPhone(data, unityCallBack);
    }

    public static void LoginByPwd(String data, String methodName) {
        aggregateAPI.loginByPwd(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginByPwd(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.loginByPwd(data, unityCallBack);
    }

    public static void CheckPhoneReg(String data, String methodName) {
        aggregateAPI.checkPhoneReg(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void CheckPhoneReg(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.checkPhoneReg(data, unityCallBack);
    }

    public static void BindAccount(String data, String methodName) {
        aggregateAPI.bindAccount(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void BindAccount(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.bindAccount(data, unityCallBack);
    }

    public static void LoginBySns(String data, String methodName) {
        aggregateAPI.loginBySns(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginBySns(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.loginBySns(data, unityCallBack);
    }

    public static void GetSnsInfo(String data, String methodName) {
        aggregateAPI.getSnsInfo(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetSnsInfo(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getSnsInfo(data, unityCallBack);
    }

    public static void CheckIdentity(String data, String methodName) {
        aggregateAPI.checkIdentity(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void CheckIdentity(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.checkIdentity(data, unityCallBack);
    }

    /**
     * Fire-and-forget: unlike GetServer, this update has no callback, so callers cannot observe
     * when it finishes.
     */
    public static void UpdateServer(String data) {
        aggregateAPI.updateServer(data);
    }

    public static void GetServer(String data, String methodName) {
        aggregateAPI.getServer(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetServer(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getServer(data, unityCallBack);
    }

    public static void Survey(String data, String methodName) {
        aggregateAPI.survey(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void Survey(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.survey(data, unityCallBack);
    }

    public static void SurveyUpdate(String data, String methodName) {
        aggregateAPI.surveyUpdate(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void SurveyUpdate(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.surveyUpdate(data, unityCallBack);
    }

    public static void EasySurvey(String data, String methodName) {
        aggregateAPI.easySurvey(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void EasySurvey(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.easySurvey(data, unityCallBack);
    }

    public static void GetSurveyInfo(String data, String methodName) {
        aggregateAPI.getSurveyInfo(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetSurveyInfo(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getSurveyInfo(data, unityCallBack);
    }

    /**
     * Also has no callback; to observe refreshed data, call GetSurveyInfo afterwards.
     */
    public static void RefreshSurveyInfo(String data){
        aggregateAPI.refreshSurveyInfo(data);
    }
    public static void SurveyInit() {
        aggregateAPI.surveyInit();
    }

    /**
     * Forwards the caller's data string to the aggregate without any local validation.
     */
    public static void AgreePrivacy(String data) {
        aggregateAPI.agreePrivacy(data);
    }

    public static void SurveyUserInfo(String data) {
        aggregateAPI.surveyUserInfo(data);
    }

    /**
     * Returns at once with no callback, so this layer offers no signal for when logout completes.
     */
    public static void LoginOut(String data) {
        aggregateAPI.loginOut(data);
    }

    public static void ExitGame(String data, String methodName) {
        aggregateAPI.exitGame(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void ExitGame(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.exitGame(data, unityCallBack);
    }

    public static void GetPayTypes(String data, String methodName) {
        aggregateAPI.getPayTypes(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetPayTypes(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getPayTypes(data, unityCallBack);
    }

    public static void Pay(String data, String methodName) {
        aggregateAPI.pay(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void Pay(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.pay(data, unityCallBack);
    }

    public static void GetLoginByToken(String data, String methodName) {
        aggregateAPI.getLoginByToken(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetLoginByToken(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getLoginByToken(data, unityCallBack);
    }

    /**
     * Returns the aggregate's String synchronously, with no callback path.
     */
    public static String GetLoginType() {
        return aggregateAPI.getLoginType();
    }

    public static void LoginByType(String data, String methodName) {
        aggregateAPI.loginByType(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginByType(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.loginByType(data, unityCallBack);
    }

    public static void LoginByGuest(String data, String methodName) {
        aggregateAPI.loginByGuest(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LoginByGuest(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.loginByGuest(data, unityCallBack);
    }

    public static void GetLoginData(String data, String methodName) {
        aggregateAPI.getLoginData(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetLoginData(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getLoginData(data, unityCallBack);
    }

    public static void GetLoginLastType(String data, String methodName) {
        aggregateAPI.getLoginLastType(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetLoginLastType(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getLoginLastType(data, unityCallBack);
    }

    public static void thirdExtend(String data, String methodName) {
        aggregateAPI.thirdExtend(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void thirdExtend(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.thirdExtend(data, unityCallBack);
    }

    /**
     * Keeps code separate from data, so the aggregate receives three arguments rather than one
     * combined string.
     */
    public static void ThirdExtendWithCallback(String code, String data, String methodName) {
        aggregateAPI.thirdExtendWithCallback(code, data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void ThirdExtendWithCallback(String code, String data, IUnityCallBack unityCallBack) {
        aggregateAPI.thirdExtendWithCallback(code, data, unityCallBack);
    }

    /**
     * Registers a callback type by name only; no callback object is supplied here.
     */
    public static void UnityRegCallBack(String type) {
        aggregateAPI.unityRegCallBack(type);
    }

    /**
     * Four variants share the same string input and differ only in what they return: nothing, an
     * int, a String or a boolean, each taken straight from the aggregate.
     */
    public static void UnityRequestFunction(String data) {
        aggregateAPI.unityRequestFunction(data);
    }

    public static int UnityRequestFunctionInt(String data) {
        return aggregateAPI.unityRequestFunctionInt(data);
    }

    public static String UnityRequestFunctionString(String data) {
        return aggregateAPI.unityRequestFunctionString(data);
    }

    public static boolean UnityRequestFunctionBool(String data) {
        return aggregateAPI.unityRequestFunctionBool(data);
    }

    public static void SetYidunUIPrivacyURLString(String data) {
        aggregateAPI.setYidunUIPrivacyURLString(data);
    }

    public static void SetYidunLoginUIConfig(String data) {
        aggregateAPI.setYidunLoginUIConfig(data);
    }

    /**
     * Chooses the channel here. When isForJs is true, object is dropped and
     * CocosHelper.notifyListener gets only method and s. For example, ("Main", "onPay", "{}")
     * notifies listener "onPay" with "{}" on the script side. Otherwise UnityHelper.sendMessage
     * receives all three arguments.
     */
    public static void SendMessage(String object, String method, String s) {
        if (CocosHelper.isForJs()) {
            CocosHelper.notifyListener(method, s);
        } else {
            UnityHelper.sendMessage(object, method, s);
        }
    }

    /**
     * Goes through the aggregate with an event name, so no isForJs check happens in this class.
     */
    public static void SendMessageWithEvent(String event, String data) {
        aggregateAPI.sendMessageWithEvent(event, data);
    }

    /**
     * Despite sharing a name with the three-argument SendMessage above, this overload leaves the
     * routing to the aggregate.
     */
    public static void SendMessage(String method, String s) {
        aggregateAPI.sendMessage(method, s);
    }

    /**
     * Appends a newline and the exception's call-stack text before sending. For example, "pay
     * failed" becomes "pay failed\n" followed by that text, then goes through the single-argument
     * SendError.
     */
    public static void SendError(String errStr, Exception e) {
        SendError(errStr + "\n" + GetCallStrack(e));
    }

    /**
     * Sends the text as given, with no stack attached.
     */
    public static void SendError(String errStr) {
        aggregateAPI.sendError(errStr);
    }

    public static boolean IsMultiDex() {
       return aggregateAPI.isMultiDex();
    }

    public static void SendLog(String logStr) {
        aggregateAPI.sendLog(logStr);
    }

    /**
     * Uses the aggregate to turn the exception into text; SendError relies on it for the part
     * after the newline.
     */
    public static String GetCallStrack(Exception e) {
        return aggregateAPI.getCallStrack(e);
    }

    /**
     * Pairs a request code with a callback inside the aggregate; results arrive there via
     * onActivityResult with their request code.
     */
    public static void SetActivityCallBack(int requestCode, ActResultRequest.Callback callback) {
        aggregateAPI.setActivityCallBack(requestCode, callback);
    }

    /**
     * The one entry point that takes an already-parsed JSONObject rather than a raw string.
     */
    public static void Init(JSONObject param) {
        aggregateAPI.init(param);
    }

    /**
     * Always passes true to the aggregate, whatever data contains.
     */
    public static void ReceiveRemoteNoteInfo(String data) {
        aggregateAPI.setReceiveRemotePushEnable(true);
    }

    public static void InitThirdSDK(String data, String methodName) {
        aggregateAPI.initThirdSDK(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void InitThirdSDK(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.initThirdSDK(data, unityCallBack);
    }

    public static void InitThinkingAnalytics(String data, String methodName) {
        aggregateAPI.initThinkingAnalytics(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void InitThinkingAnalytics(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.initThinkingAnalytics(data, unityCallBack);
    }

    public static void CheckNotifyAuthorization(String data, String methodName) {
        aggregateAPI.checkNotifyAuthorization(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void CheckNotifyAuthorization(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.checkNotifyAuthorization(data, unityCallBack);
    }

    public static void JumpToSystemSetting(String data, String methodName) {
        aggregateAPI.jumpToSystemSetting(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void JumpToSystemSetting(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.jumpToSystemSetting(data, unityCallBack);
    }

    public static void RegistLocalNotice(String data, String methodName) {
        aggregateAPI.registerLocalNotice(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void RegistLocalNotice(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.registerLocalNotice(data, unityCallBack);
    }

    /**
     * Only the callback reaches the aggregate; data is not forwarded in either overload.
     */
    public static void enableNotification(String data, String methodName) {
        aggregateAPI.enableNotification(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void enableNotification(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.enableNotification(unityCallBack);
    }

    /**
     * Forwards data to the aggregate, while RemoveAllLocalNotification below calls the aggregate
     * with no arguments.
     */
    public static void RemoveOneLocalNotification(String data) {
        aggregateAPI.removeOneLocalNotification(data);
    }

    public static void RemoveAllLocalNotification(String data) {
        aggregateAPI.removeAllLocalNotification();
    }

    public static void GetAppId(String data, String methodName) {
        aggregateAPI.getAppId(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetAppId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getAppId(data, unityCallBack);
    }

    public static void GetGameId(String data, String methodName) {
        aggregateAPI.getGameId(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetGameId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getGameId(data, unityCallBack);
    }

    public static void GetCloudId(String data, String methodName) {
        aggregateAPI.getCloudId(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetCloudId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getCloudId(data, unityCallBack);
    }

    public static void ShowAIHelp(String data) {
        aggregateAPI.showAIHelp(data);
    }

    public static void SetAIHelpUserInfo(String data) {
        aggregateAPI.setAIHelpUserInfo(data);
    }

    public static void ResetAIHelpUserInfo(String data) {
        aggregateAPI.resetAIHelpUserInfo(data);
    }

    /**
     * Only the callback is forwarded to the aggregate.
     */
    public static void FetchAIHelpUnreadMessageCount(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.fetchAIHelpUnreadMessageCount(unityCallBack);
    }

    public static void FetchAIHelpUnreadMessageCount(String data, String methodName) {
        // Calls the overload above with an empty string and a new adapter. Because the adapter is
        // an IUnityCallBack and not a String, the call resolves to that overload rather than to
        // this method itself.
        FetchAIHelpUnreadMessageCount("", new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void StartAIHelpUnreadMessageCountPolling(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.startAIHelpUnreadMessageCountPolling(unityCallBack);
    }

    /**
     * Uses the same delegation as the unread-count fetch above: the adapter makes this call
     * resolve to the IUnityCallBack overload.
     */
    public static void StartAIHelpUnreadMessageCountPolling(String data, String methodName) {
        StartAIHelpUnreadMessageCountPolling("", new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void SetCommonProperties(String data) {
        aggregateAPI.setCommonProperties(data);
    }

    /**
     * The aggregate receives only the callback; the same holds for the device id, device info,
     * distinct id, token and install-referrer getters below.
     */
    public static void GetPresetProperties(String data, String methodName) {
        aggregateAPI.getPresetProperties(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetPresetProperties(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getPresetProperties(unityCallBack);
    }

    public static void GetDeviceId(String data, String methodName) {
        aggregateAPI.getDeviceId(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetDeviceId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getDeviceId(unityCallBack);
    }

    public static void GetDeviceInfo(String data, String methodName) {
        aggregateAPI.getDeviceInfo(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetDeviceInfo(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getDeviceInfo(unityCallBack);
    }

    public static void GetTDDistinctId(String data, String methodName) {
        aggregateAPI.getTDDistinctId(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetTDDistinctId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getTDDistinctId(unityCallBack);
    }

    /**
     * Unlike the getter above, the setter passes data along with the callback.
     */
    public static void SetTDDistinctId(String data, String methodName) {
        aggregateAPI.setTDDistinctId(data,new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void SetTDDistinctId(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.setTDDistinctId(data,unityCallBack);
    }

    /**
     * Forwards the time data without a callback, so no confirmation comes back through this layer.
     */
    public static void CalibrateTime(String data) {
        aggregateAPI.calibrateTime(data);
    }

    public static void GetFirebaseToken(String data, String methodName) {
        aggregateAPI.getFirebaseToken(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetFirebaseToken(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getFirebaseToken(unityCallBack);
    }

    public static void GetInstallReferrer(String data, String methodName) {
        aggregateAPI.getInstallReferrer(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void GetInstallReferrer(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.getInstallReferrer(unityCallBack);
    }
    
    public static void showToast(String msg) {
        aggregateAPI.showToast(msg);
    }

    /**
     * Forwards only the adapter; data does not reach the aggregate.
     */
    public static void InitAd(String data, String methodName) {
        aggregateAPI.initAd(new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * Parses data into an AdRequest first. If fromJson returns null, it logs an error and returns,
     * so the aggregate is never called and the script callback is never invoked. On success, both
     * type and unitId are forwarded.
     */
    public static void LoadAd(String data, String methodName) {
        AdvertisementApi.AdRequest adRequest = AdvertisementApi.AdRequest.fromJson(data);
        if (adRequest == null) {
            android.util.Log.e(TAG, "load ad param json parse failed");
            return;
        }
        // Needs both type and unitId from the parsed request; the show methods below use only
        // type.
        aggregateAPI.loadAd(adRequest.type, adRequest.unitId, new CocosHelper.JsCallbackAdapter(methodName));

    }

    /**
     * Parses data the same way as LoadAd and gives up the same way on null. Only the ad type is
     * forwarded, so any unit id in the JSON is not used.
     */
    public static void ShowAd(String data, String methodName) {
        AdvertisementApi.AdRequest adRequest = AdvertisementApi.AdRequest.fromJson(data);
        if (adRequest == null) {
            android.util.Log.e(TAG, "load ad param json parse failed");
            return;
        }
        aggregateAPI.showAd(adRequest.type, new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * The IUnityCallBack variant follows the same parse-or-return path, so a parse failure leaves
     * unityCallBack uncalled as well.
     */
    public static void ShowAd(String data, IUnityCallBack unityCallBack) {
        AdvertisementApi.AdRequest adRequest = AdvertisementApi.AdRequest.fromJson(data);
        if (adRequest == null) {
            android.util.Log.e(TAG, "load ad param json parse failed");
            return;
        }
        aggregateAPI.showAd(adRequest.type, unityCallBack);
    }

    /**
     * Forwards only the callback, so the aggregate decides which rewarded ad to show and what
     * result to report.
     */
    public static void ShowRewardedAdWithResult(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.showRewardedAdWithResult(unityCallBack);
    }

    public static void ShowRewardedAdWithResult(String data, String methodName) {
        aggregateAPI.showRewardedAdWithResult(new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void OpenInspector(String data) {
        aggregateAPI.openInspector();
    }

    /**
     * Registers the callback for the parsed ad type only; when parsing fails it returns before the
     * aggregate is told anything.
     */
    public static void SetAdFullScreenCallback(String data, String methodName) {
        AdvertisementApi.AdRequest adRequest = AdvertisementApi.AdRequest.fromJson(data);
        if (adRequest == null) {
            android.util.Log.e(TAG, "load ad param json parse failed");
            return;
        }
        aggregateAPI.setAdFullScreenCallback(adRequest.type,new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * The result comes back only through the script callback named by methodName.
     */
    public static void GetAFUid(String data, String methodName) {
        aggregateAPI.GetAFUid(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LogAFEvent(String data, String methodName) {
        aggregateAPI.logAFEvent(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LogFBAppEvent(String data, String methodName) {
        aggregateAPI.logFBAppEvent(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LogFBPurchase(String data, String methodName) {
        aggregateAPI.logFBPurchase(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void LogFirebaseAnalyticsEvent(String data, String methodName) {
        aggregateAPI.logFirebaseAnalyticsEvent(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * Sets a value without a callback, in contrast to the event-logging methods above, which all
     * take one.
     */
    public static void SetAFCustomUid(String data) {
        aggregateAPI.setAFCustomUid(data);
    }

    /**
     * Forwards data together with the caller's callback; what the aggregate does with them is
     * decided there.
     */
    public static void TestCrash(String data, IUnityCallBack unityCallBack) {
        aggregateAPI.testCrash(data, unityCallBack);
    }
    public static void TestCrash(String data, String methodName) {
        aggregateAPI.testCrash(data, new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * Two-argument forms pass only a type; the three-argument forms below also pass data, and each
     * form has an IUnityCallBack variant and a method-name variant.
     */
    public static void RecordException(String type, IUnityCallBack unityCallBack) {
        aggregateAPI.recordException(type, unityCallBack);
    }
    public static void RecordException(String type, String methodName) {
        aggregateAPI.recordException(type, new CocosHelper.JsCallbackAdapter(methodName));
    }
    public static void RecordException(String type, String data, IUnityCallBack unityCallBack) {
        aggregateAPI.recordException(type, data,unityCallBack);
    }
    public static void RecordException(String type, String data, String methodName) {
        aggregateAPI.recordException(type, data,new CocosHelper.JsCallbackAdapter(methodName));
    }

    /**
     * Passes the string and callback unchanged; the result is delivered only through the callback.
     */
    public static void NicaiEncode(String data,IUnityCallBack unityCallBack){
        aggregateAPI.nicaiEncode(data,unityCallBack);
    }

    public static void NicaiEncode(String data,String methodName){
        aggregateAPI.nicaiEncode(data,new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void OpenAppsStore(String data,String methodName){
        aggregateAPI.openAppsStore(data,new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void OpenAppsStore(String data,IUnityCallBack unityCallBack){
        aggregateAPI.openAppsStore(data,unityCallBack);
    }

    /**
     * Takes a keys string and delivers the values through the callback; ReadSetting below follows
     * the same pattern.
     */
    public static void ReadProp(String keys, String methodName) {
        aggregateAPI.readProp(keys, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void ReadProp(String keys, IUnityCallBack unityCallBack) {
        aggregateAPI.readProp(keys, unityCallBack);
    }

    public static void ReadSetting(String keys, String methodName) {
        aggregateAPI.readSetting(keys, new CocosHelper.JsCallbackAdapter(methodName));
    }

    public static void ReadSetting(String keys, IUnityCallBack unityCallBack) {
        aggregateAPI.readSetting(keys, unityCallBack);
    }

    /**
     * The vibration and screen methods forward their strings with no callback and return
     * immediately.
     */
    public static void VibrateWaveform(String data){
        aggregateAPI.vibrateWaveform(data);
    }

    public static void VibrateCancel(String data){
        aggregateAPI.vibrateCancel(data);
    }

    public static void SetKeepScreenOn(String data){
        aggregateAPI.setKeepScreenOn(data);
    }
}
