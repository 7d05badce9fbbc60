/*
 * Contract tied to application events, offering init, a user id, logging and a crash trigger
 * chosen by CrashType. The Factory finds BuglyWrapperImpl by class name and returns
 * BuglyWrapperEmpty when the lookup yields null.
 */
package com.raldarel.aggregate.api;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.BuglyWrapperEmpty;
import com.raldarel.aggregate.api.impl.crash.CrashType;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface BuglyWrapper extends ApplicationEvent {

    void initBugly(IUnityCallBack callBack);

    void setUserId(String userId);

    void log(String name, IUnityCallBack callBack);

    void testCrash(CrashType crashType);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.BuglyWrapperImpl";

        public static BuglyWrapper create(AggregateAPI api) {
            BuglyWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new BuglyWrapperEmpty();
            }
            return instance;
        }
    }
}
