/*
 * Bridges the Cocos JavaScript layer and Android services. Static methods called from script pass
 * logins, payments, sharing and account binding to AloneHelper and thirdSDK, and send analytics to
 * the GA SDK, Firebase and AppsFlyer. Results go back as an "and.SDK.<name>(...)" call string with
 * the payload spliced in, which runCocos2dxJSOnGLThread evaluates on the game thread. initSDK
 * keeps the game config in gameInfo and in the "systemInfo" SharedPreferences, which initNativeGA
 * later reads. Many helpers need AppActivity.Instance or GameApplication.Instance to be set
 * already.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.cyrotro.idle.JP.Android.R;
import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.cocos.game.SDK.AloneHelper;
import com.cocos.game.SDK.thirdSDK;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeJS {

    /**
     * Created by initNativeGA and null until then; nativeGA checks it, so events sent before that
     * are dropped.
     */
    public static IGASDK galogsdk;
    /**
     * Set by initFireBase; setFireBaseUserId and firebaseAnalytics use it with no null check, so
     * initFireBase must run first.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Parsed game config from initSDK; stays at its previous value, null at first, if the JSON
     * fails to parse. postPurchaseEvent reads its "currency" key.
     */
    public static JSONObject gameInfo;
    /**
     * Fetched lazily by playVibrate on first use.
     */
    private static Vibrator mVibrator;

    /**
     * On API 26 and above it uses a one-shot effect with amplitude 1, the weakest nonzero
     * strength; older versions fall back to the plain duration call.
     */
    public static void playVibrate(int milliSeconds) {
        if (mVibrator == null) {
            initVibrator();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(milliSeconds, 1));
        } else {
            mVibrator.vibrate(milliSeconds);
        }
    }

    /**
     * Needs AppActivity.Instance to be set before the first vibration.
     */
    private static void initVibrator() {
        mVibrator = (Vibrator) AppActivity.Instance.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // 初始化SDK
    public static void initSDK(final String gameConfig) {
        // Parsing and storing share one try block. On invalid JSON nothing is stored and gameInfo
        // is left unchanged, but the init steps below still run.
        try {
            Log.d("java initSDK", gameConfig);
            gameInfo = new JSONObject(gameConfig);
            storageSystemValue(gameConfig);
        } catch (Exception e) {
            Log.e("initSDK exception ", e.getMessage());
        }
        // initTYSDK runs on the calling thread. The permission check and the third-party init are
        // posted to the UI thread instead.
        AppActivity.Instance.initTYSDK();
        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkPermission();
                thirdSDK.initSDK();
            }
        });
    }

    /**
     * Collapses the request result to 0 when reqGamePermission returns 0 and to 1 for any other
     * value; initSDK ignores the return value.
     */
    public static int checkPermission() {
        int result = AppActivity.Instance.reqGamePermission();
        if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    //token 登录
    public static void loginByToken(String token) {
        Log.d("登录方式", "token");
        AloneHelper.loginByToken(token);
    }

    //易盾登录
    public static void loginByYiDun() {
        Log.d("登录开始 ", "loginByYiDun");
        AloneHelper.loginByYidunLogin();
    }

    // 访客登录
    public static void loginHwGuest() {
        Log.d("登录开始 ", "loginByHwGuest");
        AloneHelper.loginByHwGuestLogin();
    }

    // facebook登录
    public static void loginHwFacebook() {
        Log.d("登录开始 ", "loginHwFacebook");
        AloneHelper.loginHwFacebook();
    }

    //google登录
    public static void loginHwGoogle() {
        Log.d("登录开始 ", "loginByHwGoogle");
        AloneHelper.loginByHwGoogleLogin();
    }

    //登出
    public static void logoutAccount() {
        Log.d("登出 ", "logoutAccount");
        AloneHelper.logoutAccount();
    }

    //支付
    public static void getPayReq(String productid, String itemName, String totalFee, String currency, String matchId, String outTradeNo) {
        Log.d("zhifu", "zhifu");
        AloneHelper.getPayReq(productid, itemName, totalFee, currency, matchId, outTradeNo);
    }

    public static void onExitGame() {
        AloneHelper.exitGame();
    }

    public static void exitGameProgram(String result) {
        onExitGame();
    }

    public static void setPayType(String payType) {
        AloneHelper.setPayType(payType);
    }

    public static void nativeLog(String tag, String msg) {
        thirdSDK.nativeLog(tag, msg);
    }

    //存储JSSDK信息
    public static void storageSystemValue(String clientInfo) {
        // Every top-level value is stored in its toString form, so a number 3 becomes "3" and a
        // nested object becomes its JSON text. Keys missing from the new JSON keep their old
        // stored values. A parse error skips apply, so no key from that call is saved.
        SharedPreferences.Editor pre = GlobalObject.getActivity().getSharedPreferences("systemInfo", Context.MODE_PRIVATE).edit();
        // 将JSON中的每个键值以字符串形式写入
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(clientInfo);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object ob = jsonObject.get(key);
                pre.putString(key, ob.toString());
            }
            pre.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取sharedPreferences
    public static SharedPreferences getSystemValue() {
        // Same "systemInfo" file that storageSystemValue writes, so every value in it is a string.
        return GlobalObject.getActivity().getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
    }

    public static void copyText(String word) {
        AloneHelper.copyText(word);
    }

    public static void initNativeGA(String gaProjectId, String gaClientId, String gameId) {
        // Builds the GA SDK against the international endpoint, then tracks "c_native_start" at
        // once with the app version code plus the stored userId and clientVersion, which fall back
        // to empty strings if initSDK never stored them.
        galogsdk = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(AppActivity.Instance)
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                .withProjectId(gaProjectId)
                .withClientId(gaClientId)
                .withGameId(gameId)
                .build());

        SharedPreferences systemInfo = getSystemValue();
        ParamsBuilder gaParams = ParamsBuilder.newInstance()
                .append("stage", "start");
        gaParams.append("proj_app_version_id", getAppVer());
        gaParams.append("user_id", systemInfo.getString("userId", ""));
        gaParams.append("proj_js_version_id", systemInfo.getString("clientVersion", ""));
        galogsdk.track(EventType.TRACK, "c_native_start", gaParams);
    }

    /**
     * Turns each top-level key of data into a string param and tracks them under the event name
     * given in type. Invalid JSON is logged and no event is sent.
     */
    public static void nativeGA(String type, String data) {
        if (galogsdk != null) {
            try {
                JSONObject jsonData = new JSONObject(data);
                ParamsBuilder gaParams = ParamsBuilder.newInstance();
                Iterator iterator = jsonData.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object ob = jsonData.get(key);
                    gaParams.append(key, ob.toString());
                }
                galogsdk.track(EventType.TRACK, type, gaParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //打点初始化
    public static void initFireBase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.Instance);
    }

    //设置firebaseUID
    public static void setFireBaseUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    //appsflyer打点
    public static void appsflyer(String eventName, String eventValues) {
        // The raw JSON text is always sent under "properties", and each top-level key is also
        // added with its parsed value, so numbers stay numbers. A key named "properties" replaces
        // the raw text. If parsing fails the event still goes out with only "properties".
        Map eventParams = new HashMap();
        eventParams.put("properties", eventValues);
        try {
            JSONObject jsonData = new JSONObject(eventValues);
            Iterator iterator = jsonData.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object ob = jsonData.get(key);
                eventParams.put(key, ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppsFlyerLib.getInstance().logEvent(AppActivity.Instance, eventName, eventParams);

    }


    //firebase 打点
    public static void firebaseAnalytics(String eventName, String eventValues) {
        // Works like appsflyer, but Bundle values are all strings, so {"lv":5} gives "lv"="5" next
        // to the raw "properties" text.
        Bundle params = new Bundle();
        params.putString("properties", eventValues);
        try {
            JSONObject jsonData = new JSONObject(eventValues);
            Iterator iterator = jsonData.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object ob = jsonData.get(key);
                params.putString(key, ob.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mFirebaseAnalytics.logEvent(eventName, params);

    }

    //分享
    public static void shareNative(final String content) {
        // Invalid JSON is logged and sharing is skipped.
        try {
            Log.d("java shareNative", content);
            JSONObject jsob = new JSONObject(content);
            thirdSDK.shareNative(jsob);
        } catch (Exception e) {
            Log.e("shareNative exception ", e.getMessage());
        }
    }

    //appsflyer通知后台支付
    public static void postPurchaseEvent(String payPrice, String payExchangeId, String payCurrency) {
        Log.d("BridgeJs", "payPrice:" + payPrice + " payExchangeId:" + payExchangeId + " payCurrency:" + payCurrency);
        // Price and content id go to AppsFlyer as the strings passed in, under the standard af_
        // attribute keys.
        Map eventAttributes = new HashMap();
        eventAttributes.put("af_revenue", payPrice);
        eventAttributes.put("af_content_id", payExchangeId);
        String currency = payCurrency;
        // A "currency" held in gameInfo replaces payCurrency. If the key is missing, getString
        // throws, the empty catch swallows it, and the passed currency is kept.
        try {
            // 游戏配置中的币种优先
            if (gameInfo != null && gameInfo.getString("currency") != null) {
                currency = gameInfo.getString("currency");
            }
        } catch (JSONException e) {

        }
        eventAttributes.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(AppActivity.Instance, "af_purchase", eventAttributes);
    }

    /**
     * Maps "google" to "hwGoogle" and "facebook" to "hwFacebook"; any other channel gives an empty
     * string.
     */
    private static String channel2ClientId(String channel) {
        String result = "";
        if (channel.equals("google")) {
            result = "hwGoogle";
        }
        if (channel.equals("facebook")) {
            result = "hwFacebook";
        }
        return result;
    }

    //游客帐户绑定，channel=facebook || google
    public static void bindAccount(String channel) {
        AloneHelper.bindAccountByChanel(channel2ClientId(channel));
    }

    //查询社交帐户信息，channel=facebook || google
    public static void checkSnsInfo(String channel) {
        AloneHelper.checkSnsInfo(channel2ClientId(channel));
    }

    public static void checkNotifyAuthor(String json) {
        // The permission request result goes straight back to script as its decimal string.
        int ret = AppActivity.Instance.reqOnePermission(android.Manifest.permission.POST_NOTIFICATIONS);
        BridgeJS.onCheckNotifyAuthor(String.valueOf(ret));
    }

    public static void jumpToSystemSetting(String json) {
        AppActivity.Instance.goToAppSetting();
    }

    //查询所有商品详情
    public static void queryAllProductDetail() {
        // Cached products are sent to script right away. If there are none, only initProducts is
        // started and no callback is made from here.
        JSONArray products = AloneHelper.getAllProducts();
        if (products != null) {
            BridgeJS.onQueryAllProductDetail(products);
        } else {
            AloneHelper.initProducts();
        }
    }

    //查询所有商品详情
    public static void onQueryAllProductDetail(JSONArray products) {
        String jsonstring = products.toString();
        // The array's JSON text becomes a JS array literal, e.g.
        // and.SDK.onQueryAllProductDetails([{...}]);.
        String callcmd = "and.SDK.onQueryAllProductDetails(" + jsonstring + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void changeAccount(String json) {
        Log.d("BridgeJs", "changeAccount" + json);
    }

    //获取电池电量
    public static int batteryLevel() {
        // Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // leaving a receiver registered. The result is -1 when the context, the intent, the level
        // or the scale is missing.
        Context mContext = AppActivity.getContext();
        int result = -1;
        if (mContext != null) {
            Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level != -1 && scale != -1) {
                    // Converts to a percentage; e.g. level 37 with scale 50 gives 0.74 * 100 = 74.
                    result = Math.round(((float) level / (float) scale) * 100.0f);
                }
            }
        }
        return result;
    }

    //获取电池电量
    public static void getBatteryLevel() {
        int batteryValue = batteryLevel();
        // The level is spliced in as a bare number, e.g. and.SDK.onGetBatteryLevel(74); or -1 when
        // unknown.
        String callcmd = "and.SDK.onGetBatteryLevel(" + batteryValue + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    //获取应用版本号
    public static void getAppVer(String params) {
        // Calls mainApp rather than and.SDK; the version code is passed as a bare number literal.
        String callcmd = "mainApp.onGetAppVer(" + getAppVer() + ");";
        BridgeJS.runCocos2dxJSOnGLThread(callcmd);
    }

    //获取应用版本号
    public static String getAppVer() {
        // Returns the version code, not the version name, as a decimal string. getLongVersionCode
        // on API 28 and above also carries the major part in the high 32 bits. Returns "1" if the
        // lookup fails.
        long versionCode = 1;
        try {
            String pkName = GameApplication.Instance.getPackageName();
            PackageInfo pinfo = GameApplication.Instance.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                versionCode = pinfo.getLongVersionCode();
                Log.d("getAppVer", String.valueOf(versionCode));
            } else {
                versionCode = pinfo.versionCode;
                Log.d("getAppVer", String.valueOf(versionCode));
            }

        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return String.valueOf(versionCode);
    }

    // 意见反馈更新语言文件
    public static void updateSDKLanguage(String lang) {
        AIHelpSupport.updateSDKLanguage(lang);
    }

    /**
     * This and the following callbacks pass their argument to the JS call unchanged, so it must
     * already be valid script text such as a JSON object literal.
     */
    public static void onBindResult(String json) {
        String callcmd = "and.SDK.onBindResult(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onLoginResult(String json) {
        String callcmd = "and.SDK.onLoginResult(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    //获取rom信息
    public static void getSystemInfo() {
        // Device fields default to "unknown" and the version to 1, so a failed package lookup
        // still gives a full report. The outer catch covers JSON and resource errors; any of these
        // skips both the callback and the launch image removal.
        try {
            String model = "unknown";
            String release = "unknown";
            String brand = "unknown";
            long version = 1;
            String pkName = "";
            try {
                model = android.os.Build.MODEL;
                release = android.os.Build.VERSION.RELEASE;
                brand = android.os.Build.MANUFACTURER;
                pkName = GameApplication.Instance.getPackageName();
                PackageInfo pinfo = GameApplication.Instance.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    version = pinfo.getLongVersionCode();
                    Log.d("cocos1", String.valueOf(version));
                } else {
                    version = pinfo.versionCode;
                    Log.d("cocos2", String.valueOf(version));
                }

            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
            JSONObject result = new JSONObject();
            // Read from a string resource, so isDebug reaches script as text and not as a boolean.
            result.put("isDebug", AppActivity.getContext().getString(R.string.debug));
            result.put("model", model);
            result.put("sdkVersion", release);
            result.put("brand", brand);
            result.put("appVersion", String.valueOf(version));
            result.put("appsFlyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.Instance));
            String info = result.toString();
            Log.d("onGetSystemInfo",info);
            String callcmd = "and.SDK.onGetSystemInfo(" + info + ");";
            runCocos2dxJSOnGLThread(callcmd);
            // Called once the info callback is queued; it does not wait for the script to run.
            AppActivity.removeLaunchImage();//去掉启动图

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onFreshSurveyInfo(String json) {
        String callcmd = "and.SDK.onFreshSurveyInfo(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onSurveyResult(String json) {
        String callcmd = "and.SDK.onSurveyResult(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onResurveyResult(String json) {
        String callcmd = "and.SDK.onResurveyResult(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onLoginOut(String json) {
        String callcmd = "and.SDK.onLoginOut(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void setExitGame(String json) {
        String callcmd = "and.SDK.exitGame(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onPayResult(String json) {
        String callcmd = "and.SDK.onPayResult(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void endForceUpdate() {
    }

    public static void onSelectPayType(String json) {
        String callcmd = "and.SDK.onSelectPayType(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onPayResponse(String json) {
        String callcmd = "and.SDK.onPayResponse(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onRewardCallback(String result) {
        String callcmd = "and.SDK.onRewardCallback(" + result + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void showAD(String json) {
        String callcmd = "and.SDK.onRewardCallback(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onShareCallback(String json) {
        String callcmd = "and.SDK.onShareCallback(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onRewardEvent(String json) {
        String callcmd = "and.SDK.onRewardEvent(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    //通知游戏游客帐号绑定成功
    public static void checkSnsInfoCallback(String json) {
        String callcmd = "and.SDK.onCheckSnsInfoCallback(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    public static void onCheckNotifyAuthor(String json) {
        String callcmd = "and.SDK.onCheckNotifyAuthor(" + json + ");";
        runCocos2dxJSOnGLThread(callcmd);
    }

    /**
     * Any thread can use this to run a script; the string is evaluated on the Cocos game thread.
     */
    public static void runCocos2dxJSOnGLThread(final String script) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

}
