package com.raldarel.aggregate.api.utils;

import android.util.Log;

public class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    /**
     * Builds className through its constructor taking one paramType argument. Returns null when
     * the class is absent (an optional module not packaged) or cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(String className, Class<?> paramType, Object arg) {
        try {
            Class<?> clazz = Class.forName(className);
            return (T) clazz.getConstructor(paramType).newInstance(arg);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, className + " not packaged");
        } catch (Exception e) {
            Log.e(TAG, "createInstance " + className + " err:", e);
        }
        return null;
    }
}
