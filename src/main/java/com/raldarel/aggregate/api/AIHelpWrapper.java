/*
 * Declares the operations the aggregate layer calls on the AIHelp integration, plus a Factory that
 * finds the implementation by class name at runtime. create never returns null, so callers need no
 * null check.
 */
package com.raldarel.aggregate.api;

import android.app.Application;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.AIHelpWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface AIHelpWrapper {

    void init(Application application, AIHelpInfo info);

    void startUnreadMessageCountPolling(IUnityCallBack callback);

    void fetchUnreadMessageCount(IUnityCallBack callback);

    void showWithApiConfig(String entranceId, String welcomeMessage);

    void showWithEntranceId(String entranceId);

    void aihelpPush(String token);

    void setUserInfo(String userInfo);

    void resetUserInfo();

    class Factory {
        private static final String TAG = "AIHelpWrapper.Factory";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AIHelpWrapperImpl";

        public static AIHelpWrapper create(AggregateAPI api) {
            // Looks up the implementation by its fully qualified name and passes the AggregateAPI
            // as its single constructor argument. A null result is replaced by AIHelpWrapperEmpty.
            AIHelpWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new AIHelpWrapperEmpty();
            }
            return instance;
        }
    }
}
