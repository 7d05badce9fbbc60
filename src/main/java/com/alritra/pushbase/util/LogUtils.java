/*
 * Logs push SDK messages at info and error level under its tag; one info overload takes the
 * caller's own tag.
 */
package com.alritra.pushbase.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "PushSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
