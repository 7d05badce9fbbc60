/*
 * Push contract that receives application and activity events. It covers setup from an Activity
 * and a SurveyInitInfo, a token getter, the user id, sending and cancelling local notifications,
 * permission checks and a switch for remote pushes. The Factory finds the implementation by class
 * name and falls back to PushSDKWrapperEmpty.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.PushSDKWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface PushSDKWrapper extends ApplicationEvent, ActivityEvent {

    void initPushSDK(Activity activity, SurveyInitInfo initInfo);

    /**
     * Returns the token directly rather than through a callback.
     */
    String getFirebaseToken();

    void setUserId(String id);

    void sendLocalNotification(String params, IUnityCallBack callBack);

    void cancelAllNotification();

    void cancelNotification(String id);

    void enableNotification(IUnityCallBack callBack);

    void checkNotifyAuthorization(String params, IUnityCallBack callBack);

    void setReceiveRemotePushEnable(boolean enable);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.PushWrapperImpl";

        public static PushSDKWrapper create(AggregateAPI api) {
            // The class name is PushWrapperImpl, not PushSDKWrapperImpl, so renaming the
            // implementation means changing this string too.
            PushSDKWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new PushSDKWrapperEmpty();
            }
            return instance;
        }
    }
}
