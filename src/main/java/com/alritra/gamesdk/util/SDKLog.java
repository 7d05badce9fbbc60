/*
 * Forwards messages to Android's log at info, debug and error level.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/** The game SDK's log, under one tag. */
public class SDKLog {
    private static final String TAG = "GameSDK";

    public static void i(String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null on.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
