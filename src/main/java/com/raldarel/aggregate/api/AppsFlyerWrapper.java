/*
 * Contract for the AppsFlyer integration, which receives application events only. The Factory
 * finds AppsFlyerWrapperImpl by name and falls back to AppsFlyerWrapperEmpty when the lookup gives
 * null.
 */
package com.raldarel.aggregate.api;

import android.content.Context;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.AppsFlyerWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface AppsFlyerWrapper extends ApplicationEvent {

    void initAppsFlyer(IUnityCallBack callBack);

    void initAdrevenue(IUnityCallBack callBack);

    void setCustomUserId(String userId);

    /**
     * needCallback arrives as a String, not a boolean.
     */
    void getUid(String needCallback, IUnityCallBack callBack);

    void logEvent(String name, IUnityCallBack callBack);

    /**
     * The one method here that takes a Context explicitly, along with the token.
     */
    void updateServerUninstallToken(Context context, String token);

    class Factory {

        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AppsFlyerWrapperImpl";

        public static AppsFlyerWrapper create(AggregateAPI api) {
            AppsFlyerWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new AppsFlyerWrapperEmpty();
            }
            return instance;
        }
    }
}
