/*
 * Joins the activity, application and advertisement contracts into one type with no methods of its
 * own. The implementation is found by class name at runtime.
 */
package com.raldarel.aggregate.api;

import com.raldarel.aggregate.api.impl.AdMobWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface AdMobWrapper extends ActivityEvent, ApplicationEvent, AdvertisementApi {

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AdMobWrapperImpl";

        public static AdMobWrapper create(AggregateAPI api) {
            // A null result from the reflective lookup is replaced by AdMobWrapperEmpty, so create
            // never hands back null.
            AdMobWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new AdMobWrapperEmpty();
            }
            return instance;
        }
    }
}
