/*
 * Acts as a single facade between a Unity game layer and many SDK wrappers. It forwards app and
 * activity lifecycle events and parses JSON string requests into wrapper calls, answering through
 * IUnityCallBack or Interface.SendMessage. onApplicationCreate must run first, because it fills
 * initInfo and creates dataPreferences, which later methods read. When initInfo says privacy
 * consent is required, lifecycle forwarding stays off until the stored isAgreePrivacy flag turns
 * true; a preference listener then replays create, start and resume. Errors and logs reach Unity
 * only after unityRequestFunction has set isCallBack; before that they go to logcat alone.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.Toast;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.Interface;
import com.PelnoVia.tool.ActResultRequest;
import com.google.gson.Gson;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AdMobWrapper;
import com.raldarel.aggregate.api.AdvertisementApi;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.ApplovinMaxWrapper;
import com.raldarel.aggregate.api.AppsFlyerWrapper;
import com.raldarel.aggregate.api.BuglyWrapper;
import com.raldarel.aggregate.api.DataCallBack;
import com.raldarel.aggregate.api.FirebaseWrapper;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.InstallReferrerWrapper;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.SecurityWrapper;
import com.raldarel.aggregate.api.SurveyWrapper;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.crash.CrashType;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;
import com.raldarel.aggregate.api.impl.model.FBAppEventRequest;
import com.raldarel.aggregate.api.impl.model.FBPurchaseRequest;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.impl.utils.DeviceUtils;
import com.raldarel.aggregate.api.impl.utils.VibrateHelper;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregateAPIImpl implements AggregateAPI {

    private static final String TAG = "AggregateAPIImpl";
    /**
     * Evaluated once when the class is initialised, so changing the log level of this tag later
     * has no effect on the already computed value.
     */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Unity object that receives every SendMessage call; only the single-argument sendMessage uses
     * CallBackFunctionName, while the other routes pass their own function name.
     */
    private static final String CallBackObjectName = "CallBackObject";
    private static final String CallBackFunctionName = "OnSDKCallBack";
    /**
     * Nothing in this class assigns this field, so isMultiDex() reports false.
     */
    private boolean isMultiDex = false;
    /**
     * Created eagerly and then filled twice over: first by init(application) in
     * onApplicationCreate, and later, if Unity calls setSDKInfo, by setFromJson.
     */
    private SurveyInitInfo initInfo = new SurveyInitInfo();
    /**
     * Looked up lazily from the application on first clipboard use and cached once non-null; a
     * null lookup is retried on the next call.
     */
    private ClipboardManager clipboard = null;
    /**
     * Assigned in onActivityCreate; loginOut, getLoginData, showToast, setSDKInfo, vibrateWaveform
     * and setKeepScreenOn dereference it directly, so they require onActivityCreate to have run
     * first.
     */
    private Activity mainActivity = null;
    private Application application;
    private AIHelpInfo aiHelpInfo = new AIHelpInfo();
    /**
     * Maps request codes to result callbacks registered through setActivityCallBack;
     * onActivityResult looks them up by code, and a put for an existing code replaces the earlier
     * callback.
     */
    private SparseArray<ActResultRequest.Callback> sCallbacks = new SparseArray<>();
    private ActResultRequest actResultRequest;
    /**
     * Maps a Unity listener name to the Unity function that should receive its events; filled by
     * unityRegCallBack and read by sendMessageWithEvent.
     */
    private HashMap<String, String> mapCallBack = new HashMap<>();
    /**
     * Created in onApplicationCreate; it persists the isInitWithUnity and isAgreePrivacy flags
     * plus a copy of the init values, and it carries the listener that reacts to consent.
     */
    private DataPreferences dataPreferences;
    /**
     * The volatile flags make writes from one thread visible to others; isInitRaldaRelSdk and
     * isPrivacyInit act as one-shot guards for initRaldaRelSdk and surveyInit.
     */
    private volatile boolean isInit = false;
    private volatile boolean isInitRaldaRelSdk = false;
    private volatile boolean isPrivacyInit = false;
    /**
     * Set by unityRequestFunction; until then sendMessage(String), sendError and sendLog only
     * write to logcat and send nothing to Unity.
     */
    private volatile boolean isCallBack = false;
    private volatile boolean isLog = true;

    private final Gson gson = new Gson();
    private final VibrateHelper vibrateHelper = new VibrateHelper(gson);
    /**
     * Every wrapper is built in a field initialiser with this class as its host, so each one
     * exists before any lifecycle callback but receives the Application only later, in
     * onApplicationCreate.
     */
    private final SurveyWrapper surveyWrapper = SurveyWrapper.Factory.create(this);
    private final GASDKWrapper gasdkWrapper = GASDKWrapper.Factory.create(this);
    private final SDKWrapper sdkWrapper = SDKWrapper.Factory.create(this);
    private final PushSDKWrapper pushWrapper = PushSDKWrapper.Factory.create(this);
    private final AppsFlyerWrapper appsFlyerWrapper = AppsFlyerWrapper.Factory.create(this);
    private final ApplovinMaxWrapper applovinMaxWrapper = ApplovinMaxWrapper.Factory.create(this);
    private final BuglyWrapper buglyWrapper = BuglyWrapper.Factory.create(this);
    private final FirebaseWrapper firebaseWrapper = FirebaseWrapper.Factory.create(this);
    private final TaskExecutor executor = new WorkManagerTaskExecutor();
    private final AIHelpWrapper aiHelpWrapper = AIHelpWrapper.Factory.create(this);
    private final AdMobWrapper adMobWrapper = AdMobWrapper.Factory.create(this);
    private final SecurityWrapper securityWrapper = SecurityWrapper.Factory.create(this);
    private final InstallReferrerWrapper installReferrerWrapper =
            InstallReferrerWrapper.Factory.create(this);

    /**
     * Reflective handles are resolved on first use by logFBAppEvent and logFBPurchase and then
     * cached, so later calls skip Class.forName and getMethod.
     */
    private Method mLogAppEventMethod;
    private Method mLogPurchaseMethod;

    @Override
    public void onApplicationCreate(Application application) {
        // The order matters: initInfo and aiHelpInfo are initialised before the wrappers that
        // receive them, and dataPreferences must exist before any activity callback reads it.
        try {
            if (DEBUG) Log.d(TAG, "onApplicationCreate");
            this.application = application;
            this.initInfo.init(application);
            this.aiHelpInfo.init();
            this.dataPreferences = new DataPreferences(application);
            this.sdkWrapper.onApplicationCreate(application);
            this.surveyWrapper.onApplicationCreate(application);
            this.gasdkWrapper.initGASDK(application, this.initInfo);
            // Records the start event right after the analytics wrapper is initialised, so the
            // event has an initialised SDK to go to.
            this.gasdkWrapper.track("game_start");
            this.pushWrapper.onApplicationCreate(application);
            this.aiHelpWrapper.init(application, this.aiHelpInfo);
            this.applovinMaxWrapper.onApplicationCreate(application);
            this.adMobWrapper.onApplicationCreate(application);
            this.appsFlyerWrapper.onApplicationCreate(application);
            this.buglyWrapper.onApplicationCreate(application);
            this.firebaseWrapper.onApplicationCreate(application);
        } catch (Exception e) {
            // Any exception stops the remaining wrapper setup in this block but is only logged, so
            // the app keeps starting with some wrappers uninitialised.
            Log.e(TAG, "onApplicationCreate error ", e);
        }

        // Placed outside the try, so securityWrapper is set up even when an earlier wrapper threw.
        this.securityWrapper.onApplicationCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        this.sdkWrapper.onApplicationAttachBaseContext(application, context);
        this.appsFlyerWrapper.onApplicationAttachBaseContext(application, context);
        this.securityWrapper.onApplicationAttachBaseContext(application, context);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        this.sdkWrapper.onConfigurationChanged(application, newConfig);
        this.securityWrapper.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Delegates with a null Bundle, so wrappers see the same call as a create with no saved
        // state.
        onActivityCreate(activity, null);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        if (DEBUG) Log.d(TAG, "onActivityCreate activity: " + activity);

        // Stored before the privacy branch because initWithUnity and the consent listener later
        // use this activity.
        this.mainActivity = activity;

        // save unity info
        if (!this.dataPreferences.GetBooleanVal("isInitWithUnity") ||
                this.dataPreferences.GetIntVal("clientIdInt") != this.initInfo.getClientIdInt()) {
            // The persisted snapshot is rewritten only when none exists or the stored clientIdInt
            // differs from the current one. For example, stored 3 and current 5 rewrites every
            // field; stored 5 and current 5 keeps the stored values, including any written earlier
            // by setSDKInfo.
            this.dataPreferences.SetBooleanVal("isInitWithUnity", true);
            this.dataPreferences.SetBooleanVal("enableDebug", this.initInfo.isEnableDebug());
            this.dataPreferences.SetBooleanVal("enableSurvey", this.initInfo.getEnableSurvey());
            this.dataPreferences.SetIntVal("cloudId", this.initInfo.getCloudId());
            this.dataPreferences.SetIntVal("gameID", this.initInfo.getGameID());
            this.dataPreferences.SetIntVal("clientIdInt", this.initInfo.getClientIdInt());
            this.dataPreferences.SetStringVal("appId", this.initInfo.getAppId());
            this.dataPreferences.SetStringVal("clientId", this.initInfo.getClientId());
            this.dataPreferences.SetStringVal("projectId", this.initInfo.getProjectId());
            this.dataPreferences.SetStringVal("spaceName", this.initInfo.getSpaceName());
            this.dataPreferences.SetStringVal("surveyHttpUrl", this.initInfo.getSurveyHttpUrl());
            this.dataPreferences.SetStringVal("surveyTcpUrl", this.initInfo.getSurveyTcpUrl());
            this.dataPreferences.SetStringVal("loginAndPayServerUrl", this.initInfo.getLoginAndPayServerUrl());
        }

        // Consent is reset to false on every activity create, so a flag stored in an earlier run
        // does not carry over, and wrappers get no lifecycle events until the listener sees the
        // flag turn true.
        if (isNeedAgreePrivacy()) {
            this.dataPreferences.SetBooleanVal("isAgreePrivacy", false);
            this.dataPreferences.AddListen("isAgreePrivacy", new DataCallBack() {
                @Override
                public void Callback(String content) {
                    if (dataPreferences.GetBooleanVal("isAgreePrivacy")) {
                        // Passing false makes initWithUnity replay create, start and resume on
                        // mainActivity, because those events were skipped while consent was
                        // missing.
                        initWithUnity("", false);
                    }
                }
            });
        } else {
            // Without the consent requirement, initialisation runs at once and create is forwarded
            // with the real Bundle; firebaseWrapper and securityWrapper receive onActivityCreate
            // only on this path, not in the consent replay.
            initWithUnity("", true);
            this.sdkWrapper.onActivityCreate(activity, savedInstanceState);
            this.pushWrapper.onActivityCreate(activity, savedInstanceState);
            this.applovinMaxWrapper.onActivityCreate(activity, savedInstanceState);
            this.adMobWrapper.onActivityCreate(activity, savedInstanceState);
            this.securityWrapper.onActivityCreate(activity, savedInstanceState);
            this.firebaseWrapper.onActivityCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityStart activity: " + activity);
        // Lifecycle forwarding is gated by consent, while the preference listener is registered
        // again on each start, restart, resume and new intent whether or not consent has been
        // given.
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityStart(activity);
            this.pushWrapper.onActivityStart(activity);
            this.applovinMaxWrapper.onActivityStart(activity);
            this.adMobWrapper.onActivityStart(activity);
        }
        this.dataPreferences.RegListener();
    }

    @Override
    public void onActivityRestart(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityRestart activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityRestart(activity);
            this.pushWrapper.onActivityRestart(activity);
            this.applovinMaxWrapper.onActivityRestart(activity);
            this.adMobWrapper.onActivityRestart(activity);
        }
        this.dataPreferences.RegListener();
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityResume activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityResume(activity);
            this.pushWrapper.onActivityResume(activity);
            this.applovinMaxWrapper.onActivityResume(activity);
            this.adMobWrapper.onActivityResume(activity);
        }
        this.dataPreferences.RegListener();
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityPause activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityPause(activity);
            this.pushWrapper.onActivityPause(activity);
            this.applovinMaxWrapper.onActivityPause(activity);
            this.adMobWrapper.onActivityPause(activity);
        }

    }

    @Override
    public void onActivityStop(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityStop activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityStop(activity);
            this.pushWrapper.onActivityStop(activity);
            this.applovinMaxWrapper.onActivityStop(activity);
            this.adMobWrapper.onActivityStop(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        if (DEBUG) Log.d(TAG, "onActivityDestroy activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityDestroy(activity);
            this.pushWrapper.onActivityDestroy(activity);
            this.applovinMaxWrapper.onActivityDestroy(activity);
            this.adMobWrapper.onActivityDestroy(activity);
        }
        // Ends the whole app process once the wrappers have seen the destroy event.
        Process.killProcess(Process.myPid());
        this.dataPreferences.UnRegListener();
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        // Back presses are forwarded without checking consent.
        this.sdkWrapper.onActivityBackPressed(activity);
        this.pushWrapper.onActivityBackPressed(activity);
        this.applovinMaxWrapper.onActivityBackPressed(activity);
        this.adMobWrapper.onActivityBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) Log.d(TAG, "onActivityResult activity: " + activity
                    + ", requestCode: " + requestCode + ", resultCode: " + resultCode);
        // A callback registered through setActivityCallBack runs before the wrappers and whether
        // or not consent has been given.
        ActResultRequest.Callback callback = this.sCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityResult(activity, requestCode, resultCode, data);
            this.pushWrapper.onActivityResult(activity, requestCode, resultCode, data);
            this.applovinMaxWrapper.onActivityResult(activity, requestCode, resultCode, data);
            this.adMobWrapper.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (DEBUG) Log.d(TAG, "onActivityNewIntent activity: " + activity);
        if (isAgreePrivacy()) {
            this.sdkWrapper.onActivityNewIntent(activity, intent);
            this.pushWrapper.onActivityNewIntent(activity, intent);
            this.applovinMaxWrapper.onActivityNewIntent(activity, intent);
            this.adMobWrapper.onActivityNewIntent(activity, intent);
        }
        this.dataPreferences.RegListener();
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity,
                                                   int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {
        if (DEBUG) Log.d(TAG, "onActivityResult activity: " + activity + ", requestCode: "
                    + requestCode + ", \npermissions: " + Arrays.toString(permissions)
                    + ", grantResults: " + Arrays.toString(grantResults));
        // Permission results are forwarded without a consent check, and only to the push and ad
        // wrappers.
        this.pushWrapper.onActivityRequestPermissionsResult(
                activity, requestCode, permissions, grantResults);
        this.applovinMaxWrapper.onActivityRequestPermissionsResult(
                activity, requestCode, permissions, grantResults);
        this.adMobWrapper.onActivityRequestPermissionsResult(
                activity, requestCode, permissions, grantResults);
    }


    @Override
    public void initWithUnity(String content) {
        // The Unity entry point does nothing until consent is given; content is only logged, and
        // fromCreate true means no lifecycle replay.
        if (isAgreePrivacy()) {
            initWithUnity(content, true);
        }
    }

    private void initWithUnity(String content, boolean fromCreate) {
        if (DEBUG) Log.d(TAG, "initWithUnity content: " + content
                    + ", fromCreate:" + fromCreate);

        // initRaldaRelSdk and surveyInit each return early once they have succeeded, so repeated
        // calls skip them, but pushWrapper.initPushSDK runs again on every call.
        this.initRaldaRelSdk();
        this.surveyInit();
        this.pushWrapper.initPushSDK(this.mainActivity, this.initInfo);

        if (!fromCreate) {
            this.sdkWrapper.onActivityCreate(this.mainActivity);
            this.pushWrapper.onActivityCreate(this.mainActivity);
            this.applovinMaxWrapper.onActivityCreate(this.mainActivity);
            this.adMobWrapper.onActivityCreate(this.mainActivity);
            this.sdkWrapper.onActivityStart(this.mainActivity);
            this.pushWrapper.onActivityStart(this.mainActivity);
            this.applovinMaxWrapper.onActivityStart(this.mainActivity);
            this.adMobWrapper.onActivityStart(this.mainActivity);
            this.sdkWrapper.onActivityResume(this.mainActivity);
            this.pushWrapper.onActivityResume(this.mainActivity);
            this.applovinMaxWrapper.onActivityResume(this.mainActivity);
            this.adMobWrapper.onActivityResume(this.mainActivity);
        }
    }

    @Override
    public void initRaldaRelSdk() {
        if (DEBUG) Log.d(TAG, "initRaldaRelSdk");

        // Requires the isInitWithUnity flag written by onActivityCreate or setSDKInfo; without it
        // the method reports an error and leaves the guard unset, so a later call can still
        // initialise.
        if (!this.dataPreferences.GetBooleanVal("isInitWithUnity")) {
            sendError("SurveyInit Error not set initInfo! ");
            return;
        }

        if (this.isInitRaldaRelSdk) return;

        // The guard is set before initSDK runs, so a second call arriving meanwhile returns early
        // instead of initialising twice.
        this.isInitRaldaRelSdk = true;
        this.sdkWrapper.initSDK(
                this.mainActivity,
                this.initInfo.getAppIdInt(),
                this.initInfo.getClientId(),
                this.initInfo.getLoginAndPayServerUrl());
    }

    @Override
    public void setSDKInfo(String content) {
        if (DEBUG) Log.d(TAG, "setSDKInfo content: " + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Reads the application context through mainActivity, so this needs onActivityCreate
            // first; the JSON fields are merged into initInfo before being validated.
            this.initInfo.setFromJson(this.mainActivity.getApplicationContext(), jsonObject);
            // An invalid result is reported and nothing is persisted. A valid one stores every key
            // of the JSON and marks isInitWithUnity, which lets initRaldaRelSdk and surveyInit
            // proceed.
            if (this.initInfo.isInvalid()) {
                sendError("SurveyInitUnity Function Error  msg  -> " + content + "<- error: ");
            } else {
                this.dataPreferences.AddVals(jsonObject);
                this.dataPreferences.SetBooleanVal("isInitWithUnity", true);
            }
        } catch (JSONException e) {
            sendError("SurveyInitUnity Function Error  msg  -> " + content
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        return this.executor;
    }

    @Override
    public void copyToClipboard(String info) {
        if (DEBUG) Log.d(TAG, "copyToClipboard info: " + info);
        // If the clipboard service cannot be obtained, the copy is silently skipped.
        if (this.clipboard == null) {
            this.clipboard = (ClipboardManager) this.application.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (this.clipboard == null) return;
        }
        ClipData clip = ClipData.newPlainText("data", info);
        this.clipboard.setPrimaryClip(clip);
    }

    @Override
    public void copyFromClipboard(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "copyFromClipboard info: " + info);
        if (this.clipboard == null) {
            this.clipboard = (ClipboardManager) this.application.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }

        // Success needs a primary clip whose description includes plain text; only the first
        // item's text is returned, and every other case sends onError with an empty string. The
        // callback must be non-null.
        if (this.clipboard != null
                && this.clipboard.hasPrimaryClip()
                && this.clipboard.getPrimaryClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            callback.onSuccess(
                    this.clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } else {
            callback.onError("");
        }
    }

    @Override
    public void getClientIdString(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getClientIdString content: " + info);
        // A null callback means the request is dropped without any reply.
        if (callback == null) return;
        callback.onSuccess(this.initInfo.getClientId());
    }

    @Override
    public void getClientIdInt(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getClientIdInt content:" + info);
        if (callback == null) return;
        // The integer id is sent as its decimal string, so 5 becomes "5".
        callback.onSuccess(String.valueOf(this.initInfo.getClientIdInt()));
    }

    @Override
    public int getClientIdIntSync() {
        return this.initInfo.getClientIdInt();
    }

    @Override
    public void gaProfileTrack(String content) {
        try {
            if (DEBUG) Log.d(TAG, "gaProfileTrack info: " + content);
            JSONObject jsonObject = new JSONObject(content);
            // optString yields an empty string for a missing key, so only malformed JSON reaches
            // the catch; that failure goes to sdkWrapper.log rather than sendError.
            String profileType = jsonObject.optString("profileType");
            String jsonInfo = jsonObject.optString("jsonInfo");
            this.gasdkWrapper.profileTrack(profileType, jsonInfo);
        } catch (JSONException e) {
            this.sdkWrapper.log("GAProfileTrack Function Error  msg  -> " + content
                    + "<- error: " + e);
        }

    }

    @Override
    public void setUserId(String gaUserId) {
        if (DEBUG) Log.d(TAG, "setUserId userId: " + gaUserId);
        // The same id goes to five wrappers; setUserIdV2 differs only in calling setUserIdV2 on
        // the analytics wrapper.
        this.gasdkWrapper.setUserId(gaUserId);
        this.sdkWrapper.setUserId(gaUserId);
        this.pushWrapper.setUserId(gaUserId);
        this.buglyWrapper.setUserId(gaUserId);
        this.firebaseWrapper.setUserId(gaUserId);
    }

    @Override
    public void setUserIdV2(String gaUserId) {
        if (DEBUG) Log.d(TAG, "setUserId userId: " + gaUserId);
        this.gasdkWrapper.setUserIdV2(gaUserId);
        this.sdkWrapper.setUserId(gaUserId);
        this.pushWrapper.setUserId(gaUserId);
        this.buglyWrapper.setUserId(gaUserId);
        this.firebaseWrapper.setUserId(gaUserId);
    }

    @Override
    public void setGameId(String gameId) {
        if (DEBUG) Log.d(TAG, "setGameId gameId: " + gameId);
        this.gasdkWrapper.setGameId(gameId);
    }

    @Override
    public void setTDAccountId(String content) {
        try {
            if (DEBUG) Log.d(TAG, "setTDAccountId content: " + content);
            JSONObject jsonObject = new JSONObject(content);
            // Missing accountId or playerId is passed on as an empty string rather than rejected.
            String accountId = jsonObject.optString("accountId");
            String playerId = jsonObject.optString("playerId");
            this.gasdkWrapper.setTDAccountId(accountId, playerId);
        } catch (JSONException e) {
            this.sdkWrapper.log("GATrack Function Error  msg  -> " + content
                    + "<- error: " + e.toString());
        }
    }

    @Override
    public void gaTrack(String content) {
        try {
            if (DEBUG) Log.d(TAG, "gaTrack info: " + content);
            JSONObject jsonObject = new JSONObject(content);
            // Any missing key becomes an empty string; for example
            // {"eventType":"a","logEventKey":"b"} is tracked with jsonInfo "".
            String eventType = jsonObject.optString("eventType");
            String logEventKey = jsonObject.optString("logEventKey");
            String jsonInfo = jsonObject.optString("jsonInfo");
            this.gasdkWrapper.track(eventType, logEventKey, jsonInfo);
        } catch (JSONException e) {
            this.sdkWrapper.log("GATrack Function Error  msg  -> " + content
                    + "<- error: " + e.toString());
        }
    }

    @Override
    public void getPhoneBindVerify(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "getPhoneBindVerify info: " + info);
            // On malformed JSON the callback is never called; the caller learns of the failure
            // only through the Error_CB message, and only when isCallBack is set.
            JSONObject jsonObject = new JSONObject(info);
            String phoneId = jsonObject.optString("phoneId");
            String userId = jsonObject.optString("userId");
            this.sdkWrapper.getPhoneBindVerify(phoneId, userId, callback);
        } catch (JSONException e) {
            sendError("GetPhoneBindVerify Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void bindAndLoginWithPhone(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "bindAndLoginWithPhone info: " + info);
            JSONObject jsonObject = new JSONObject(info);
            String phoneId = jsonObject.optString("phoneId");
            String code = jsonObject.optString("code");
            this.sdkWrapper.bindAndLoginWithPhone(phoneId, code, callback);
        } catch (JSONException e) {
            sendError("BindAndLoginWithPhone Function Error  msg  -> "
                    + info + "<- error: " + e.toString(), e);
        }

    }

    @Override
    public void getPhoneLoginVerify(String phone, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getPhoneLoginVerify phoneId: " + phone);
        // A null or empty phone returns without calling the callback at all.
        if (TextUtils.isEmpty(phone)) return;
        this.sdkWrapper.getPhoneLoginVerify(phone, callback);
    }

    @Override
    public void loginWithPhone(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "loginWithPhone info: " + info);
            JSONObject jsonObject = new JSONObject(info);
            String phoneId = jsonObject.optString("phoneId");
            String code = jsonObject.optString("code");
            this.sdkWrapper.loginWithPhone(phoneId, code, callback);
        } catch (JSONException e) {
            sendError("LoginWithPhone Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }

    }

    @Override
    public void checkPhoneReg(String phone, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "checkPhoneReg phoneId: " + phone);
        this.sdkWrapper.checkPhoneReg(phone, callback);
    }

    @Override
    public void bindAccount(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "bindAccount content: " + info);
            JSONObject jsonObject = new JSONObject(info);
            String typeChannelName = jsonObject.optString("typeChannelName");
            String uId = jsonObject.optString("uId");
            this.sdkWrapper.bindAccount(typeChannelName, uId, callback);
        } catch (JSONException e) {
            sendError("BindAccount Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void loginBySns(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "loginBySns content: " + info);
            // The raw string is passed through unparsed; catching Exception turns a runtime
            // failure inside the wrapper into a sendError report.
            this.sdkWrapper.loginBySns(info, callback);
        } catch (Exception e) {
            sendError("loginBySns Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void getSnsInfo(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "getSnsInfo typeName: " + info);
            this.sdkWrapper.getSnsInfo(info, callback);
        } catch (Exception e) {
            sendError("getSnsInfo Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void checkIdentity(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "checkIdentity typeChannelName: " + info);
        this.sdkWrapper.checkIdentity(info, callback);
    }

    @Override
    public void updateServer(String info) {
        if (DEBUG) Log.d(TAG, "updateServer serverUrl: " + info);
        // The new server URL updates the in-memory initInfo and the wrapper but is not written to
        // dataPreferences.
        this.initInfo.setLoginAndPayServerUrl(info);
        this.sdkWrapper.updateServer(info);
    }

    @Override
    public void getServer(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getServer content: " + info);
        this.sdkWrapper.getServer(info, callback);
    }

    @Override
    public void survey(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "survey info: " + info);
            JSONObject jsonObject = new JSONObject(info);
            String citizenId = jsonObject.optString("citizenId");
            String playerName = jsonObject.optString("playerName");
            this.surveyWrapper.survey(citizenId, playerName, callback);
        } catch (JSONException e) {
            sendError("Survey Function Error  msg  -> " + info
                    + "<- error: " + e, e);
        }
    }

    @Override
    public void surveyUpdate(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "surveyUpdate info: " + info);
            JSONObject jsonObject = new JSONObject(info);
            String citizenId = jsonObject.optString("citizenId");
            String playerName = jsonObject.optString("playerName");
            // The old-value keys are read with a leading capital letter, unlike citizenId and
            // playerName.
            String oldCitizenId = jsonObject.optString("OldCitizenId");
            String oldPlayerName = jsonObject.optString("OldPlayerName");

            this.surveyWrapper.surveyUpdate(
                    citizenId, playerName, oldCitizenId, oldPlayerName, callback);
        } catch (JSONException e) {
            sendError("SurveyUpdate Function Error  msg  -> " + info
                    + "<- error: " + e, e);
        }
    }

    @Override
    public void easySurvey(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "easySurvey content: " + info);
        // The info argument is only logged; the survey wrapper is called with just the callback.
        this.surveyWrapper.easySurvey(callback);
    }

    @Override
    public void getSurveyInfo(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getSurveyInfo content: " + info);
        this.surveyWrapper.getSurveyInfo(callback);
    }

    @Override
    public void refreshSurveyInfo(String info) {
        if (DEBUG) Log.d(TAG, "refreshSurveyInfo content: " + info);
        this.surveyWrapper.refreshSurveyInfo();
    }

    @Override
    public void surveyInit() {
        if (DEBUG) Log.d(TAG, "surveyInit");

        // Both preconditions report an error on every failing call; only a call that passes both
        // sets the one-shot guard and starts the survey wrapper with mainActivity.
        if (!this.dataPreferences.GetBooleanVal("isInitWithUnity")) {
            sendError("SurveyInit  Error not set initInfo! ");
            return;
        }

        if (!isAgreePrivacy()) {
            sendError("SurveyInit  Error not Agree Privacy! ");
            return;
        }

        if (DEBUG) Log.d(TAG, "surveyInit isPrivacyInit: " + this.isPrivacyInit);

        if (this.isPrivacyInit) return;

        this.isPrivacyInit = true;
        this.surveyWrapper.initSurvey(this.mainActivity, this.initInfo);
    }

    @Override
    public void agreePrivacy(String content) {
        if (DEBUG) Log.d(TAG, "agreePrivacy content" + content);

        // If consent is required, the listener added in onActivityCreate may also react to this
        // write and call surveyInit through initWithUnity; the isPrivacyInit guard makes whichever
        // call comes second return early.
        this.dataPreferences.SetBooleanVal("isAgreePrivacy", true);

        this.surveyInit();
    }

    @Override
    public void surveyUserInfo(String info) {
        try {
            if (DEBUG) Log.d(TAG, "surveyUserInfo");
            JSONObject jsonObject = new JSONObject(info);

            // optInt gives 0 when userId is missing or not numeric, so the survey wrapper can
            // receive user id 0.
            int userId = jsonObject.optInt("userId");
            String jwtToken = jsonObject.optString("jwtToken");

            this.surveyWrapper.surveyUserInfo(userId, jwtToken);
        } catch (JSONException e) {
            sendError("SurveyUserInfo Function Error  msg  -> " + info
                    + "<- error: " + e, e);
        }
    }

    @Override
    public void loginOut(String info) {
        if (DEBUG) Log.d(TAG, "loginOut content" + info);
        // Parsing and logout both run on the UI thread; a missing cleanSdk reads as false.
        this.mainActivity.runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String sdkName = jsonObject.optString("sdkName");
                boolean cleanSdk = jsonObject.optBoolean("cleanSdk");
                this.sdkWrapper.logout(sdkName, cleanSdk);
            } catch (JSONException e) {
                sendError("LoginOut Function Error  msg  -> " + info
                        + "<- error: " + e.toString(), e);
            }
        });
    }

    @Override
    public void exitGame(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "exitGame content" + info);
        this.sdkWrapper.exitGame(info, callback);
    }

    @Override
    public void getPayTypes(String info, IUnityCallBack callback) {
        this.sdkWrapper.getPayTypes(info, callback);
    }

    @Override
    public void pay(String info, IUnityCallBack callback) {
        // The full pay request is logged through sendLog, which reaches Unity only while isLog and
        // isCallBack are both true.
        sendLog("SDKAdapter Interface PayUinty receive ->" + info + "<-");
        this.sdkWrapper.pay(info, callback);
    }

    @Override
    public void getLoginByToken(String strToken, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getLoginByToken");
        this.sdkWrapper.loginByToken(strToken, callback);
    }

    @Override
    public String getLoginType() {
        return this.sdkWrapper.getLoginType();
    }

    @Override
    public void loginByType(String strType, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "loginByType strType" + strType);
        this.sdkWrapper.loginByType(strType, callback);
    }

    @Override
    public void loginByGuest(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "loginByGuest");
        this.sdkWrapper.loginByGuest(info, callback);
    }

    @Override
    public void loginByPwd(String info, IUnityCallBack callback) {
        try {
            if (DEBUG) Log.d(TAG, "loginByPwd");
            JSONObject jsonObject = new JSONObject(info);
            String account = jsonObject.optString("account");
            String pwd = jsonObject.optString("pwd");
            this.sdkWrapper.loginByPwd(account, pwd, callback);
        } catch (JSONException e) {
            sendError("LoginWithPhone Function Error  msg  -> " + info
                    + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void getLoginData(String strType, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getLoginData strType" + strType);
        // strType is only logged; the wrapper call is posted to the UI thread, so the callback
        // answers later and not before this method returns.
        this.mainActivity.runOnUiThread(() -> this.sdkWrapper.getLoginData(callback));
    }

    @Override
    public void getLoginLastType(String info, IUnityCallBack callback) {
        if (DEBUG) Log.d(TAG, "getLoginLastType content" + info);
        this.sdkWrapper.getLoginLastType(callback);
    }

    @Override
    public void unityRegCallBack(String content) {
        try {
            sendLog("SDKAdapter Interface UnityRegCallBack receive ->" + content + "<-");
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when a key is missing, unlike optString, so an incomplete
            // registration is reported through sendError and stores nothing.
            String listenerName = jsonObject.getString("ListenerName");
            String functionName = jsonObject.getString("FunctionName");
            // Both branches leave the newest function registered: registering listener "Pay" with
            // "OnA" and then with "OnB" leaves "OnB".
            if (!this.mapCallBack.containsKey(listenerName)) {
                this.mapCallBack.put(listenerName, functionName);
            } else {
                this.mapCallBack.remove(listenerName);
                this.mapCallBack.put(listenerName, functionName);
            }
        } catch (Exception e) {
            sendError("UnityRegCallBack Error  msg  -> " + content + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void unityRequestFunction(String content) {
        try {
            // The flag is set before parsing, so even a malformed request turns on forwarding of
            // errors and logs to Unity.
            this.isCallBack = true;
            sendLog("SDKAdapter Interface UnityRequestFunction receive ->" + content + "<-");
            JSONObject jsonObject = new JSONObject(content);
            String ModuleName = jsonObject.getString("ModuleName");
            switch (ModuleName) {
                case "Init":
                    // "Init" is the only module handled; it only flips the isInit flag.
                    this.init(jsonObject);
                    break;
                default:
                    sendError("UnityRequestFunction : not support function name ->"
                            + content + "<-", null);
                    break;
            }
        } catch (Exception e) {
            sendError("UnityRequestFunction Error  msg  -> " + content + "<- error: " + e.toString(), e);
        }
    }


    @Override
    public int unityRequestFunctionInt(String content) {
        try {
            sendLog("SDKInterface UnityRequestFunctionInt receive ->" + content + "<-");
            JSONObject jsonObject = new JSONObject(content);
            String ModuleName = jsonObject.getString("ModuleName");
            switch (ModuleName) {
                // "RealName" is accepted silently and every other module name is reported; the
                // result is 0 in every case.
                case "RealName":
                    break;
                default:
                    sendError("UnityRequestFunctionInt : not support function name ->"
                            + content + "<-", null);
                    break;
            }
            return 0;
        } catch (Exception e) {
            sendError("UnityRequestFunctionInt Error  msg  -> " + content + "<- error: " + e.toString(), e);
            return 0;
        }
    }

    @Override
    public String unityRequestFunctionString(String content) {
        try {
            sendLog("SDKInterface UnityRequestFunctionString receive ->" + content + "<-");
            JSONObject jsonObject = new JSONObject(content);
            String ModuleName = jsonObject.getString("ModuleName");
            switch (ModuleName) {
                // Only "Other" returns an empty string; "RealName", unknown names and parse errors
                // all return "0", which lets a caller tell them apart.
                case "Other":
                    return "";
                case "RealName":
                default:
                    sendError("UnityRequestFunctionString : not support function name ->"
                            + content + "<-", null);
                    break;
            }
            return "0";
        } catch (Exception e) {
            sendError("UnityRequestFunctionString Error "
                    + " msg  -> " + content + "<- error: " + e.toString(), e);
            return "0";
        }
    }

    @Override
    public boolean unityRequestFunctionBool(String content) {
        try {
            sendLog("SDKInterface UnityRequestFunctionBool receive ->" + content + "<-");
            JSONObject jsonObject = new JSONObject(content);
            String ModuleName = jsonObject.getString("ModuleName");
            switch (ModuleName) {
                // Every module name, "RealName" included, is reported as unsupported, and the
                // result is always false.
                case "RealName":
                default:
                    sendError("UnityRequestFunctionString : not support function name ->"
                            + content + "<-", null);
                    break;
            }
            return false;
        } catch (Exception e) {
            sendError("UnityRequestFunctionString Error " +
                    " msg  -> " + content + "<- error: " + e.toString(), e);
            return false;
        }
    }

    @Override
    public void sendMessage(String message) {
        if (this.isLog) Log.d("Unity", "SendMessage ->" + message + "<-");
        // Messages to the fixed callback function are dropped until isCallBack is set; the
        // two-argument overload sends without that check.
        if (this.isCallBack) {
            Interface.SendMessage(CallBackObjectName, CallBackFunctionName, message);
        }
    }

    @Override
    public void sendMessageWithEvent(String callBackType, String msg) {
        // Looks up the Unity function registered for the event type; an unregistered type is
        // reported through sendError instead of being sent.
        if (this.mapCallBack.containsKey(callBackType)) {
            this.sendMessage(this.mapCallBack.get(callBackType), msg);
        } else {
            this.sendError("SendMessage Error not find callback function type: "
                    + callBackType + " msg  -> " + msg);
        }
    }

    @Override
    public void sendMessage(String name, String message) {
        if (this.isLog) Log.d("Unity", "SendMessage ->" + message + "<-");
        Interface.SendMessage(CallBackObjectName, name, message);
    }

    @Override
    public void sendMessage(JSONObject message) {
        this.sendMessage(message.toString());
    }

    @Override
    public void sendError(String message, Exception e) {
        // Appends the stack trace from getCallStrack; a null exception adds only a newline.
        this.sendError(message + "\n" + this.getCallStrack(e));
    }

    @Override
    public void sendError(String message) {
        // Always writes to logcat when isLog is set, and forwards to Error_CB only once Unity has
        // called unityRequestFunction; the catch keeps a failed report from throwing back into the
        // caller.
        try {
            if (this.isLog) {
                Log.e("Unity", "SendError ->" + message + "<-");
            }

            if (this.isCallBack) {
                this.sendMessage("Error_CB", message);
            }
        } catch (Exception e) {
            if (this.isLog) {
                Log.e("Unity", "SendError Exception ->"
                        + e.toString() + "\n" + this.getCallStrack(e) + "<-");
            }
        }
    }

    @Override
    public boolean isMultiDex() {
        return this.isMultiDex;
    }

    @Override
    public void sendLog(String message) {
        // Unlike sendError, nothing happens at all while isLog is false, not even forwarding to
        // Unity.
        if (this.isLog) {
            Log.d("Unity", "SendLog ->" + message + "<-");

            try {
                if (this.isCallBack) {
                    this.sendMessage("Log_CB", message);
                }
            } catch (Exception e) {
                Log.e("Unity", "SendLog Exception ->" + e.toString() + "<-");
            }
        }
    }

    @Override
    public void thirdExtend(String request, IUnityCallBack callback) {
        this.sdkWrapper.thirdExtend(request, callback);
    }

    @Override
    public void thirdExtendWithCallback(String id, String request,
                                        IUnityCallBack callback) {
        this.sdkWrapper.thirdExtendWithCallback(id, request, callback);
    }

    @Override
    public String getCallStrack(Exception aE) {
        String _EX_MSG = "";
        // A null exception yields an empty string, so sendError(message, null) adds no frames.
        if (aE == null) {
            return _EX_MSG;
        }

        StackTraceElement[] _STE = aE.getStackTrace();
        if (_STE != null) {
            // Each frame becomes one tab-indented line of class, method, file and line number, so
            // an exception with two frames gives two lines.
            for (int i = 0; i < _STE.length; i++) {
                _EX_MSG += "\t at " + _STE[i].getClassName() + "." + _STE[i].getMethodName()
                        + "(" + _STE[i].getFileName() + ":" + _STE[i].getLineNumber() + ")" + "\n";
            }
        }

        return _EX_MSG;
    }

    @Override
    public void setActivityCallBack(int requestCode, ActResultRequest.Callback callback) {
        // Replaces any callback already stored for this request code, so only the most recent
        // registration receives the result.
        this.sCallbacks.put(requestCode, callback);
    }

    @Override
    public void init(JSONObject jsonObject) {
        // Only marks initialisation once; the JSON argument is not read.
        if (!this.isInit) {
            this.isInit = true;
        }
    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
        this.pushWrapper.setReceiveRemotePushEnable(enable);
    }

    @Override
    public void initThirdSDK(String name, IUnityCallBack callback) {
        // Names are matched exactly and with case; an unrecognised name calls no wrapper and never
        // answers the callback.
        if ("appsflyer".equals(name)) {
            this.appsFlyerWrapper.initAppsFlyer(callback);
        } else if ("appsflyer-adrevenue".equals(name)) {
            this.appsFlyerWrapper.initAdrevenue(callback);
        } else if ("bugly".equals(name)) {
            this.buglyWrapper.initBugly(callback);
        } else if ("applovinMax".equals(name)) {
            this.applovinMaxWrapper.initApplovinMax(callback);
        }
    }

    @Override
    public void initThinkingAnalytics(String appId, IUnityCallBack callback) {
        this.gasdkWrapper.initThinkingAnalytics(appId);
        // Success is reported right after the wrapper call returns, without waiting for any result
        // from the analytics SDK; the callback must be non-null.
        callback.onSuccess("init success");
    }

    @Override
    public void checkNotifyAuthorization(String content, IUnityCallBack callFunction) {
        this.pushWrapper.checkNotifyAuthorization(content, callFunction);
    }

    @Override
    public void jumpToSystemSetting(String content, final IUnityCallBack callFunction) {
        // Answers "0" when there is no usable activity or when starting settings fails, and "1"
        // once the settings screen for this app's own package has been started on the UI thread.
        if (null == this.mainActivity || this.mainActivity.isFinishing()) {
            if (null != callFunction) {
                callFunction.onError("0");
            }
            return;
        }

        this.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                    mainActivity.startActivity(intent);
                    if (null != callFunction) {
                        callFunction.onSuccess("1");
                    }
                } catch (Exception e) {
                    if (null != callFunction) {
                        callFunction.onError("0");
                    }
                }
            }
        });
    }

    @Override
    public void registerLocalNotice(String content, IUnityCallBack callFunction) {
        this.pushWrapper.sendLocalNotification(content, callFunction);
    }

    @Override
    public void enableNotification(IUnityCallBack callFunction) {
        this.pushWrapper.enableNotification(callFunction);
    }

    @Override
    public void removeOneLocalNotification(String content) {
        this.pushWrapper.cancelNotification(content);
    }

    @Override
    public void removeAllLocalNotification() {
        this.pushWrapper.cancelAllNotification();
    }

    @Override
    public void getAppId(String content, IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "getAppId content:" + content);
        if (callFunction == null) return;
        callFunction.onSuccess(this.initInfo.getAppId());
    }

    @Override
    public void getGameId(String content, IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "getGameId content:" + content);
        if (callFunction == null) return;
        callFunction.onSuccess(String.valueOf(this.initInfo.getGameID()));
    }

    @Override
    public void getCloudId(String content, IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "getCloudId content:" + content);
        if (callFunction == null) return;
        callFunction.onSuccess(String.valueOf(this.initInfo.getCloudId()));
    }

    @Override
    public void showAIHelp(String content) {
        // Without a welcome message the entrance id alone is used; otherwise both are passed to
        // the API-config variant. The content argument is ignored.
        if (null == this.aiHelpInfo.getWelcomeMessage()) {
            this.aiHelpWrapper.showWithEntranceId(this.aiHelpInfo.getEntranceId());
        } else {
            this.aiHelpWrapper.showWithApiConfig(
                    this.aiHelpInfo.getEntranceId(), this.aiHelpInfo.getWelcomeMessage());
        }
    }

    @Override
    public void fetchAIHelpUnreadMessageCount(IUnityCallBack callFunction) {
        this.aiHelpWrapper.fetchUnreadMessageCount(callFunction);
    }

    @Override
    public void startAIHelpUnreadMessageCountPolling(IUnityCallBack callFunction) {
        this.aiHelpWrapper.startUnreadMessageCountPolling(callFunction);
    }

    @Override
    public void setCommonProperties(String commonProperties) {
        if (DEBUG) Log.d(TAG, "commonProperties"+commonProperties);
        this.gasdkWrapper.setCommonProperties(commonProperties);
    }

    @Override
    public void getPresetProperties(IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "getPresetProperties");
        this.gasdkWrapper.getPresetProperties(callFunction);
    }

    @Override
    public void getDeviceId(IUnityCallBack callFunction) {
        this.gasdkWrapper.getDeviceId(callFunction);
    }

    @Override
    public void setAIHelpUserInfo(String content) {
        if (DEBUG) Log.d(TAG, "setAIHelpUserInfo: "+content);
        // The push token is read before the user info is set and is then handed to the help
        // wrapper.
        String token = this.pushWrapper.getFirebaseToken();
        this.aiHelpWrapper.setUserInfo(content);
        this.aiHelpWrapper.aihelpPush(token);
    }

    @Override
    public void resetAIHelpUserInfo(String content) {
        this.aiHelpWrapper.resetUserInfo();
    }

    @Override
    public void getFirebaseToken(IUnityCallBack callFunction) {
        String token = this.pushWrapper.getFirebaseToken();
        // An empty token is reported as an error; this relies on the wrapper returning a non-null
        // string and on a non-null callback.
        if (!token.equals("")) {
            callFunction.onSuccess(token);
        }else{
            callFunction.onError("get token error");
        }
    }

    @Override
    public void getTDDistinctId(IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "getTDDistinctId");
        this.gasdkWrapper.getTDDistinctId(callFunction);
    }

    @Override
    public void setTDDistinctId(String content, IUnityCallBack callFunction) {
        if (DEBUG) Log.d(TAG, "setTDDistinctId :" + content);
        this.gasdkWrapper.setTDDistinctId(content, callFunction);
    }

    @Override
    public void calibrateTime(String content) {
        if (DEBUG) Log.d(TAG, "calibrateTime time: " + content);
        try{
            // A non-numeric value is only logged and the wrapper is not called; for example
            // "12345" calibrates with 12345L.
            long time = Long.parseLong(content);
            this.gasdkWrapper.calibrateTime(time);
        }catch(Exception e){
            Log.e(TAG, "calibrateTime err: " , e);
        }
    }

    @Override
    public void getInstallReferrer(IUnityCallBack callFunction) {
        // Replies with an error when there is no live activity, because the application is
        // obtained from mainActivity.
        if (null == this.mainActivity || this.mainActivity.isFinishing()) {
            callFunction.onError("Game Activity is null or finish!");
            return;
        }
        this.installReferrerWrapper.getInstallReferrer(this.mainActivity.getApplication(), callFunction);
    }

    @Override
    public void onFirebaseTokenRefresh(String content) {
        // A token refresh that arrives without a live activity is dropped and only logged in debug
        // builds.
        if (null == this.mainActivity || this.mainActivity.isFinishing()) {
            if (DEBUG) Log.d(TAG, "onFirebaseTokenRefresh Game Activity is null or finish!");
            return;
        }
        this.appsFlyerWrapper.updateServerUninstallToken(
                this.mainActivity.getApplication(), content);
    }

    private boolean isAgreePrivacy() {
        // Returns true when consent is not required; otherwise it returns the stored flag, which
        // onActivityCreate resets to false.
        if (isNeedAgreePrivacy()) {
            return this.dataPreferences.GetBooleanVal("isAgreePrivacy");
        }

        return true;
    }

    private boolean isNeedAgreePrivacy() {
        return this.initInfo != null && this.initInfo.isNeedAgreePrivacy();
    }

    @Override
    public void showToast(String info) {
        // The toast is posted to the UI thread with the application context and short duration, so
        // it can be called from any thread once mainActivity is set.
        this.mainActivity.runOnUiThread(() -> Toast.makeText(this.mainActivity.getApplicationContext(),
                info, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void initAd(IUnityCallBack callback) {
        // Both ad wrappers receive the same callback, so one request can lead to replies from each
        // of them.
        this.applovinMaxWrapper.initAd(callback);
        this.adMobWrapper.initAd(callback);
    }

    @Override
    public void loadAd(AdvertisementApi.Type type, String adId, IUnityCallBack callback) {
        this.applovinMaxWrapper.loadAd(type, adId, callback);
        this.adMobWrapper.loadAd(type, adId, callback);
    }

    @Override
    public void showAd(AdvertisementApi.Type type, IUnityCallBack callback) {
        this.applovinMaxWrapper.showAd(type, callback);
        this.adMobWrapper.showAd(type, callback);
    }

    @Override
    public void showRewardedAdWithResult(IUnityCallBack callback) {
        this.applovinMaxWrapper.showRewardedAdWithResult(callback);
        this.adMobWrapper.showRewardedAdWithResult(callback);
    }

    @Override
    public void setAdFullScreenCallback(AdvertisementApi.Type type, IUnityCallBack callback) {
        this.applovinMaxWrapper.setAdFullScreenCallback(type, callback);
        this.adMobWrapper.setAdFullScreenCallback(type, callback);
    }

    @Override
    public void logAFEvent(String content, IUnityCallBack callFunction) {
        this.appsFlyerWrapper.logEvent(content, callFunction);
    }

    @Override
    public void logFirebaseAnalyticsEvent(String content, IUnityCallBack callFunction) {
        this.firebaseWrapper.logEvent(content, callFunction);
    }

    @Override
    public void setAFCustomUid(String content) {
        this.appsFlyerWrapper.setCustomUserId(content);
    }

    @Override
    public void testCrash(String index, IUnityCallBack callback) {
        // The string is used as an ordinal into CrashType: "0" picks the first constant, an
        // out-of-range index throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException. The callback is not used.
        int i = Integer.parseInt(index);
        CrashType type = CrashType.values()[i];
        this.buglyWrapper.testCrash(type);
        this.firebaseWrapper.testCrash(type);
    }

    @Override
    public void recordException(String content, IUnityCallBack callback) {
        // The one-argument form logs to both crash wrappers; the name-and-reason form below goes
        // only to firebaseWrapper.
        this.buglyWrapper.log(content, callback);
        this.firebaseWrapper.log(content, callback);
    }

    @Override
    public void recordException(String name, String reason, IUnityCallBack callback) {
        this.firebaseWrapper.log(name, reason, callback);
    }

    @Override
    public void nicaiEncode(String info, IUnityCallBack callback) {
        sdkWrapper.nicaiEncode(info, callback);
    }

    @Override
    public void openInspector() {
        this.applovinMaxWrapper.openInspector();
        this.adMobWrapper.openInspector();
    }

    @Override
    public void openAppsStore(String packageName, IUnityCallBack callback) {
        // Checks run before any intent is built, so an empty package name or a missing activity
        // fails with an explanatory error.
        if (TextUtils.isEmpty(packageName)) {
            callback.onError("packageName is empty!");
            return;
        }
        if (this.mainActivity == null) {
            callback.onError("main activity is null");
            return;
        }
        performOpenPlayStore(packageName, callback);
    }

    private void performOpenPlayStore(String packageName, IUnityCallBack callback) {
        try {
            // The web store link is tried first; if starting it throws, the same intent gets the
            // market scheme instead. If both fail, the outer catch reports failure.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                this.mainActivity.startActivity(intent);
                callback.onSuccess("open play store");
            } catch (Exception e) {
                intent.setData(Uri.parse("market://details?id="+packageName));
                this.mainActivity.startActivity(intent);
                callback.onSuccess("open apps store by market");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("open apps store failed.");
        }
    }

    @Override
    public void getDeviceInfo(IUnityCallBack callback) {
        try {
            // The device info JSON is sent as a string; a JSONException while building it is
            // passed to onError as text.
            callback.onSuccess(DeviceUtils.getInfo(this.application).toString());
        } catch (JSONException e) {
            callback.onError(e.toString());
        }
    }

    @Override
    public void readProp(String key, IUnityCallBack callback) {
        callback.onSuccess(DeviceUtils.readProp(key));
    }

    @Override
    public void readSetting(String key, IUnityCallBack callback) {
        callback.onSuccess(DeviceUtils.readSetting(this.application, key));
    }

    @Override
    public void GetAFUid(String info, IUnityCallBack callFunction) {
        this.appsFlyerWrapper.getUid(info, callFunction);
    }

    @Override
    public void setYidunUIPrivacyURLString(String info) {
        this.sdkWrapper.setYidunUIPrivacyURLString(info);
    }

    @Override
    public void setYidunLoginUIConfig(String info) {
        this.sdkWrapper.setYidunLoginUIConfig(info);
    }

    @Override
    public void logFBAppEvent(String info, IUnityCallBack callFunction) {
        try {
            // A missing or empty eventName is rejected before any reflection; any other failure,
            // such as unparsable input, is caught and reported through onError.
            FBAppEventRequest fbAppEventRequest = this.gson.fromJson(info, FBAppEventRequest.class);
            if(fbAppEventRequest.eventName == null || fbAppEventRequest.eventName.isEmpty()){
                callFunction.onError("Facebook log app event name is null");
                return;
            }
            if (mLogAppEventMethod == null) {
                // The wrapper class is found by name at run time, so when it is not packaged the
                // ClassNotFoundException becomes an onError reply rather than a crash.
                mLogAppEventMethod = Class.forName("com.raldarel.aggregate.api.impl.FacebookAndroidWrapper")
                        .getMethod("logAppEvent", String.class, float.class, HashMap.class);
            }
            // A null receiver invokes the static method; extra is copied into a new HashMap to
            // match the HashMap parameter, so a null extra fails and is reported through onError.
            mLogAppEventMethod.invoke(null, fbAppEventRequest.eventName,
                    fbAppEventRequest.valueToSum,
                    new HashMap<>(fbAppEventRequest.extra));
            callFunction.onSuccess("");
        } catch (Exception e){
            e.printStackTrace();
            callFunction.onError("Facebook log app event error:"+e.getMessage());
        }
    }

    @Override
    public void logFBPurchase(String info, IUnityCallBack callFunction) {
        try {
            // Unlike logFBAppEvent, no field is validated; missing values go to the reflected call
            // as they were parsed.
            FBPurchaseRequest fbPurchaseRequest = this.gson.fromJson(info, FBPurchaseRequest.class);
            if (mLogPurchaseMethod == null) {
                mLogPurchaseMethod = Class.forName("com.raldarel.aggregate.api.impl.FacebookAndroidWrapper")
                        .getMethod("logPurchase", float.class, String.class, HashMap.class);
            }
            mLogPurchaseMethod.invoke(null, fbPurchaseRequest.logPurchase,
                    fbPurchaseRequest.eventCurrency,
                    new HashMap<>(fbPurchaseRequest.extra));
            callFunction.onSuccess("");
        } catch (Exception e) {
            e.printStackTrace();
            callFunction.onError("Facebook log purchase error:"+e.getMessage());
        }
    }

    @Override
    public void vibrateWaveform(String content) {
        // The helper receives the activity together with the raw content string and uses the Gson
        // instance it was built with.
        this.vibrateHelper.vibrateWaveform(this.mainActivity, content);
    }

    @Override
    public void vibrateCancel(String info) {
        this.vibrateHelper.vibrateCancel();
    }

    @Override
    public void setKeepScreenOn(String keepScreenOn) {
        try {
            if (DEBUG) Log.d(TAG, "setKeepScreenOn keepScreenOn: " + keepScreenOn);
            // parseBoolean gives true only for "true" in any letter case; any other value,
            // including null, clears the flag.
            final boolean keep = Boolean.parseBoolean(keepScreenOn);
            // The window flag is changed on the UI thread, while the catch only covers posting the
            // task, for example when mainActivity is still null.
            this.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(keep){
                        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }else {
                        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setKeepScreenOn error " , e);
        }
    }
}
