/*
 * Forwards a message to Unity's UnityPlayer.UnitySendMessage through reflection. The looked-up
 * Method is cached in a static field, so the class lookup repeats only until it first succeeds.
 * Any other failure of the call is logged as an error.
 */
package com.PelnoVia.unity;

import android.util.Log;

import java.lang.reflect.Method;

public class UnityHelper {
    private static final String TAG = "UnityHelper";

    /**
     * Stays null until the first successful lookup; set once and reused after that.
     */
    private static Method sUnitySendMessageMethod = null;

    /**
     * Calls UnityPlayer.UnitySendMessage(object, method, msg) by reflection, so that a build
     * without Unity still runs: the call is then only logged.
     */
    public static void sendMessage(String object, String method, String msg) {
        try {
            if (sUnitySendMessageMethod == null) {
                Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
                sUnitySendMessageMethod = clazz.getMethod("UnitySendMessage",
                        String.class, String.class, String.class);
            }
            // The receiver is null because UnitySendMessage is static, so reflection needs no
            // instance.
            sUnitySendMessageMethod.invoke(null, object, method, msg);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.w(TAG, "Unity not found, message dropped: " + object + "." + method + "(" + msg + ")");
        } catch (Exception e) {
            Log.e(TAG, "sendMessage err:", e);
        }
    }
}
