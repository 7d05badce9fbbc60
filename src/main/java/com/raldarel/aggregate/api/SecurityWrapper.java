/*
 * Contract tied to application and activity events, with a signature-string builder and an int
 * generator. When the implementation cannot be built, the Factory returns a dynamic proxy in place
 * of a hand-written empty class, so methods added later still get default answers.
 */
package com.raldarel.aggregate.api;

import com.raldarel.aggregate.api.utils.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface SecurityWrapper extends ApplicationEvent, ActivityEvent {

    String getSignatureStr(String params);

    int random();

    class Factory {
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SecurityWrapperImpl";

        public static SecurityWrapper create(AggregateAPI api) {
            // First tries SecurityWrapperImpl with the AggregateAPI constructor argument, as the
            // other wrapper factories here do.
            SecurityWrapper instance = ReflectionUtils.createInstance(CLAZZ_NAME, AggregateAPI.class, api);
            // Without an implementation, a dynamic proxy answers every call with null, and with 0
            // or false where the method returns int or boolean (random(), hashCode(), equals()).
            if (instance == null) {
                instance = (SecurityWrapper) Proxy.newProxyInstance(SecurityWrapper.class.getClassLoader(),
                        new Class[]{SecurityWrapper.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args)
                                    throws Throwable {
                                Class<?> type = method.getReturnType();
                                // For example, getSignatureStr with any input yields null and
                                // random() yields 0. The arguments are ignored, so each method
                                // always gives the same answer.
                                return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
                            }
                        });
            }
            return instance;
        }
    }
}
