/*
 * Contract for the Firebase integration, which receives both application and activity events. The
 * Factory finds FirebaseWrapperImpl by name and returns FirebaseWrapperEmpty when the lookup gives
 * null.
 */
package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.FirebaseWrapperEmpty;
import com.raldarel.aggregate.api.impl.crash.CrashType;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface FirebaseWrapper extends ApplicationEvent, ActivityEvent {

    void setUserId(String id);

    /**
     * logEvent and the one-argument log share a signature. The other log overload adds a tag
     * before the info string.
     */
    void logEvent(String name, IUnityCallBack unityCallBack);

    void log(String name, IUnityCallBack unityCallBack);

    void log(String tag, String info, IUnityCallBack unityCallBack);

    void testCrash(CrashType crashType);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.FirebaseWrapperImpl";

        public static FirebaseWrapper create(AggregateAPI api) {
            FirebaseWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new FirebaseWrapperEmpty();
            }
            return instance;
        }
    }
}
