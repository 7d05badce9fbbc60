/*
 * Advertisement contract that adds initApplovinMax to the shared ad, activity and application
 * methods. Its Factory finds MaxWrapperImpl by class name at runtime.
 */
package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.MaxWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface ApplovinMaxWrapper extends ActivityEvent, ApplicationEvent, AdvertisementApi {

    void initApplovinMax(IUnityCallBack callBack);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.MaxWrapperImpl";

        public static ApplovinMaxWrapper create(AggregateAPI api) {
            // A null lookup result falls back to MaxWrapperEmpty, so create never returns null.
            ApplovinMaxWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new MaxWrapperEmpty();
            }
            return instance;
        }
    }
}
