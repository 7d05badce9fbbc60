/*
 * Single-call contract that reads the install referrer using a Context and reports through
 * IUnityCallBack. The implementation is found by class name at runtime.
 */
package com.raldarel.aggregate.api;

import android.content.Context;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.InstallReferrerWrapperEmpty;
import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface InstallReferrerWrapper {

    void getInstallReferrer(Context context, IUnityCallBack callback);

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.InstallReferrerWrapperImpl";

        public static InstallReferrerWrapper create(AggregateAPI api) {
            // When the lookup gives null, InstallReferrerWrapperEmpty is returned, so callers
            // never see null.
            InstallReferrerWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            if (instance == null) {
                instance = new InstallReferrerWrapperEmpty();
            }
            return instance;
        }
    }


}
