/*
 * Shows a server message found under result.fcm_msg of a login or register response, either
 * through a registered callback or as a centered toast. init subscribes to REGISTER_SUCCESS_DATA
 * and stores the latest registration response keyed by its token. showFcmMsg first looks in the
 * JSON it is given, and only when that has no message falls back to the stored response for the
 * token carried in extra. init must run before the registration event for that fallback to find
 * anything.
 */
package com.alritra.gamesdk.login;

import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.util.CenterToast;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONObject;

public class FcmUtil {
    private static final String SERVER_KEY_FCM_MSG = "fcm_msg";
    private static final String HASH_KEY_LOGIN_BY_TOKEN = "sdk_c_login_token_for_fcm";


    /**
     * When set, messages go to this callback instead of a toast; a later registration replaces the
     * earlier one.
     */
    private static SDKCallBack<String> sCallBack;

    /**
     * key:token
     * value:注册或登录成功的结果
     */
    private static final HashMap<String, String> tokenToResult = new HashMap<>(1);

    public static void init() {
        EventBus.subscribe("REGISTER_SUCCESS_DATA", new EventHandler() {
            @Override
            public void call(Object o) {
                try {
                    if (o instanceof JSONObject) {
                        final JSONObject jsonObject = (JSONObject) o;
                        final JSONObject result = jsonObject.optJSONObject("result");
                        if (result == null) {
                            return;
                        }
                        // optString returns an empty string when token is absent, which the
                        // isEmpty check then skips.
                        final String token = result.optString("token");
                        SDKLog.d("LoginManager, REGISTER_SUCCESS_DATA, putToken:" + token);
                        if (!TextUtils.isEmpty(token)) {
                            // The whole response is stored, not just result, because showFcmMsg
                            // reparses it and reads result.fcm_msg.
                            saveLoginResultByToken(token, jsonObject.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将 token 放入 extra
     */
    public static void addTokenToExtra(HashMap extra,String token){
        // showFcmMsg(String, HashMap) reads this same key back and casts the value to String.
        extra.put(HASH_KEY_LOGIN_BY_TOKEN, token);
    }


    /**
     * 显示 json 中的 fcm 消息，没有时按 extra 中的 token 取保存的结果显示
     */
    public static void showFcmMsg(String json,HashMap extra){
        SDKLog.d("LoginManager, showFcmMsgForLoginByToken,json:" + json + ", extra:" + extra);
        String token = null;
        if (extra != null) {
            token = (String) extra.get(HASH_KEY_LOGIN_BY_TOKEN);
        }
        showFcmMsg(json, token);
    }

    public static void showFcmMsg(String json,String token){
        // A message in the given JSON wins; in that case the stored token result is left in the
        // map untouched.
        if (showFcmMsgByJson(json)) return;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // If the token differs from the saved one this yields null, parsing then throws and the
        // catch only prints the trace.
        final String tokenResult = getLoginResultByToken(token);
        SDKLog.d("LoginManager, showFcmMsgForLoginByToken,tokenResult:" + tokenResult);
        try{
            final JSONObject resultJson = new JSONObject(tokenResult);
            final JSONObject result = resultJson.optJSONObject("result");
            if (result == null) {
                return;
            }
            final String fcmMsg = result.optString(SERVER_KEY_FCM_MSG);
            if (TextUtils.isEmpty(fcmMsg)) {
                return;
            }
            doShowToastUI(fcmMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void registerFcmListener(SDKCallBack<String> callBack){
        sCallBack = callBack;
    }


    /**
     * Returns true only when a non-empty result.fcm_msg was found and shown; null or malformed
     * JSON is caught and treated as no message.
     */
    private static boolean showFcmMsgByJson(String json){
        try {
            SDKLog.d("LoginManager, showFcmMsg,json:" + json);
            JSONObject jsonObject = new JSONObject(json);
            final JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                final String fcmMsg = result.optString(SERVER_KEY_FCM_MSG);
                if (!TextUtils.isEmpty(fcmMsg)) {
                    doShowToastUI(fcmMsg);
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    private static void doShowToastUI(String toast){
        if(sCallBack != null){
            // Code 0 is passed, with the message in both string arguments.
            sCallBack.call(0,toast,toast);
        }else{
            CenterToast.showToast(toast);
        }
    }



    private static String getLoginResultByToken(String token) {
        // remove both reads and deletes, so a stored result can be shown at most once.
        return tokenToResult.remove(token);
    }


    private static void saveLoginResultByToken(String token,String loginResult) {
        // Clearing first keeps at most one entry, so only the latest registration's token can be
        // matched.
        tokenToResult.clear();
        tokenToResult.put(token, loginResult);
    }


}
