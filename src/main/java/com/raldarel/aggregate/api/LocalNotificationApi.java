/*
 * Local notification contract that also receives activity events. Enabling and sending need an
 * Activity, while cancelling needs only a Context. Its Factory does its own reflection rather than
 * going through ReflectionUtils.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.LocalNotificationApiEmpty;

import java.lang.reflect.Constructor;

public interface LocalNotificationApi extends ActivityEvent {

    void enableNotification(Activity activity, IUnityCallBack callBack);

    void sendNotification(Activity activity, String content, IUnityCallBack callBack);

    void cancelAllNotification(Context context);

    void cancelNotification(Context context, String id);

    void setUserId(String userId);

    class Factory {
        private static final String TAG = "LocalNotify.Factory";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.LocalNotificationApiImpl";

        public static LocalNotificationApi create(AggregateAPI api) {
            // Needs a declared constructor taking exactly one AggregateAPI. A missing class, a
            // missing or failing constructor, or a failed cast is caught below.
            try {
                Class<?> c = Class.forName(CLAZZ_NAME);
                Class[] paramTypes = new Class[]{AggregateAPI.class};
                Constructor con = c.getDeclaredConstructor(paramTypes);
                return (LocalNotificationApi) con.newInstance(api);
            } catch (Exception e) {
                // The failure is only logged at debug level. Control then falls through to the
                // LocalNotificationApiEmpty fallback.
                Log.d(TAG, "create", e);
            }
            return new LocalNotificationApiEmpty();
        }
    }
}
