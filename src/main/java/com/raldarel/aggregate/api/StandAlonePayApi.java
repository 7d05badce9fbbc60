/*
 * Declares a standalone payment contract whose Factory builds the implementation through
 * ReflectionUtils from an Application, and falls back to the no-op StandAlonePayApiEmpty when
 * nothing is built. Callers init with an Activity and a Listener, then issue pay requests whose
 * outcome arrives through PayCallback with one of its codes.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.app.Application;

import com.raldarel.aggregate.api.utils.ReflectionUtils;

public interface StandAlonePayApi {
    String PAY_TYPE = "google.standalone";

    void init(Activity activity, Listener listener);

    void pay(PayRequest request, PayCallback callback);

    interface Listener {
        void onPayResult(String result);
    }

    class PayRequest {
        public String userId;
        public String orderId;
        public String prodId;
        public String prodName;
        public String prodCount;
    }

    interface PayCallback {
        int CODE_SUCCESS = 0;
        int CODE_FAILED = 1;
        /**
         * Cancel is -1, so a check such as code > 0 catches failure only, never cancel.
         */
        int CODE_CANCEL = -1;

        void callback(int code, String inAppInfo);
    }

    void setUserId(String userId);

    void destroy();

    class Factory {
        private static final String TAG = "StandAlonePayApi.Factory";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.standalone.pay.impl.StandAlonePayApiImpl";


        public static StandAlonePayApi create(Application application, AggregateAPI aggregateAPI) {
            // The class name is fixed, so the implementation must sit under exactly this name with
            // a constructor accepting an Application.
            StandAlonePayApi impl = ReflectionUtils.createInstance(CLAZZ_NAME, Application.class, application);
            // A null result yields the empty stub, so create never returns null; pay on that stub
            // never invokes its callback.
            if (impl == null) {
                return new StandAlonePayApiEmpty();
            } else {
                return impl;
            }
        }
    }

    class StandAlonePayApiEmpty implements StandAlonePayApi {

        @Override
        public void init(Activity activity, Listener listener) {

        }

        @Override
        public void pay(PayRequest request, PayCallback callback) {

        }

        @Override
        public void setUserId(String userId) {

        }

        @Override
        public void destroy() {

        }
    }
}
