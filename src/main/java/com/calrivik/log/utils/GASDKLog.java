/*
 * Logging helpers over android.util.Log, plus one that indents JSON text before logging it.
 */
package com.calrivik.log.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class GASDKLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    // Prints a JSON object or array string indented, under a head line.
    public static void printJson(String tag, String json, String headString) {
        String message;
        try {
            String s = json.trim();
            // A leading '[' selects array parsing and anything else object parsing; text that
            // fails to parse is logged as given.
            message = s.startsWith("[") ? new JSONArray(s).toString(4) : new JSONObject(s).toString(4);
        } catch (Exception e) {
            message = json;
        }
        Log.d(tag, headString + "\n" + message);
    }
}
