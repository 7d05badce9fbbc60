/*
 * Account and payment contract. It starts with initialization from an Activity, app id, client id
 * and server URL, then covers login by token, password, guest, phone, social network or type,
 * phone verification and binding, identity checks, logout and payment. Results reach callers
 * through IUnityCallBack, with getLoginType the one method that returns a value. The Factory finds
 * SDKWrapperImpl by class name and falls back to SDKWrapperEmpty on null.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.SDKWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface SDKWrapper extends ActivityEvent, ApplicationEvent {

    /**
     * A constant pay type name kept on the interface, so every implementer uses the same string.
     */
    String STAND_ALONE_PAY_TYPE = "google.standalone";

    /**
     * appId is an int here, while clientId and serverUrl are strings.
     */
    void initSDK(Activity activity, int appId, String clientId, String serverUrl);

    void setUserId(String userId);

    String getLoginType();

    void exitGame(String packageName, IUnityCallBack callback);

    void setYidunLoginUIConfig(String jsonUIConfig);

    void setYidunUIPrivacyURLString(String privacyURLString);

    void getServer(String request, IUnityCallBack callBack);

    void updateServer(String request);

    void thirdExtend(String request, IUnityCallBack callBack);

    void thirdExtendWithCallback(String cbId, String request, IUnityCallBack callBack);

    void nicaiEncode(String request, IUnityCallBack callBack);

    /**
     * Takes only a callback, while AggregateAPI.getLoginData also takes a request string.
     */
    void getLoginData(IUnityCallBack callBack);

    void loginByToken(String request, IUnityCallBack callBack);

    /**
     * loginByPwd, loginWithPhone and bindAndLoginWithPhone take separate arguments, where the
     * matching AggregateAPI methods take one request string.
     */
    void loginByPwd(String account, String pwd, IUnityCallBack callback);

    void loginByGuest(String request, IUnityCallBack callback);

    void loginWithPhone(String phone, String code, IUnityCallBack callback);

    void bindAndLoginWithPhone(String phone, String code, IUnityCallBack callback);

    void getPhoneLoginVerify(String request, IUnityCallBack callback);

    /**
     * Takes a phone and a userId, unlike getPhoneLoginVerify, which takes a single request string.
     */
    void getPhoneBindVerify(String phone, String userId, IUnityCallBack callback);

    void getSnsInfo(String snsType, IUnityCallBack callback);

    void loginBySns(String snsType, IUnityCallBack callback);

    void loginByType(String loginType, IUnityCallBack callback);

    /**
     * Takes an sdkName and a cleanSdk flag, while AggregateAPI.loginOut takes one request string.
     */
    void logout(String sdkName, boolean cleanSdk);

    void checkIdentity(String request, IUnityCallBack callback);

    /**
     * The binding target comes as a channel name plus a uId, not as a single request string.
     */
    void bindAccount(String typeChannelName, String uId, IUnityCallBack callback);

    void log(String msg);

    void getLoginLastType(IUnityCallBack callback);

    void checkPhoneReg(String phone, IUnityCallBack callback);

    void pay(String request, IUnityCallBack callback);

    void getPayTypes(String request, IUnityCallBack callback);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SDKWrapperImpl";

        public static SDKWrapper create(AggregateAPI api) {
            // A null lookup result falls back to SDKWrapperEmpty.
            SDKWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new SDKWrapperEmpty();
            }
            return instance;
        }
    }
}
