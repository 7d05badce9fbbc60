/*
 * Bridges native results into a Cocos JavaScript runtime by building JavaScript call expressions
 * and evaluating them on the Cocos game thread. checkForJs reads a string resource into a static
 * flag. JsCallbackAdapter checks that flag before forwarding success or failure for a callback id,
 * while notifyListener forwards without checking it. Every path ends in callJs, which escapes the
 * arguments, formats a template and reaches the Cocos bridge through reflection, caching the
 * looked-up methods in static fields.
 */
package com.PelnoVia.cocos;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CocosHelper {
    private static final String TAG = "CocosHelper";
    /**
     * Evaluated once when the class loads, so log() prints only if the tag was loggable at DEBUG
     * level at that time.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Reflective handles looked up on first use and then reused; the evalString handle is filled
     * in on the game thread and the runOnGameThread handle on the caller's thread.
     */
    private static Method sEvalStringMethod = null;
    private static Method sFunOnGameThreadMethod = null;

    /**
     * Each template puts its two arguments inside single-quoted JavaScript string literals, which
     * is why callJs escapes quotes, backslashes and line breaks first.
     */
    private static final String FUNCTION_CALLBACK_SUCCESS = "window.JsbNativeCall.callBackCallSuccess('%s', '%s')";
    private static final String FUNCTION_CALLBACK_ERROR = "window.JsbNativeCall.callBackCallFailure('%s', '%s')";
    private static final String FUNCTION_NOTIFY_LISTENER = "window.JsbNativeCall.notifyListener('%s', '%s')";

    private static boolean isForJs = false;

    public static boolean isForJs() {
        return isForJs;
    }

    /**
     * The resource is looked up by name at runtime, and an id of 0 means it is not defined; any
     * value other than exactly "true" leaves the flag false.
     */
    public static void checkForJs(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("cocosSupport", "string", context.getPackageName());
        if (resId != 0) {
            String value = resources.getString(resId);
            isForJs = "true".equals(value);
        } else {
            isForJs = false;
        }
    }

    /**
     * Formatting and escaping run inside the runnable on the game thread, so errors there are only
     * logged there; if runOnGameThread cannot be found or invoked, the call is logged here and
     * dropped. A null argument throws inside the runnable and is caught there.
     */
    private static void callJs(final String format, final String... args) {
        try {
            Runnable runnable = () -> {
                try {
                    // escape "\", "'" and line breaks for the quoted literal and then run function
                    String[] newArgs = new String[args.length];
                    for (int i = 0; i < args.length; i++) {
                        // Backslashes must be doubled first: for the input a'b the quote becomes
                        // \' and gives a\'b, but if the quote were escaped first, the backslash it
                        // adds would then be doubled to a\\'b and would end the literal early.
                        newArgs[i] = args[i].replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                    }
                    String evalString = String.format(format, (Object[]) newArgs);
                    log("=======callJs===========");
                    log(evalString);
                    if (sEvalStringMethod == null) {
                        Class<?> clazz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
                        sEvalStringMethod = clazz.getMethod("evalString", String.class);
                    }
                    sEvalStringMethod.invoke(null, evalString);
                } catch (Exception e) {
                    Log.e(TAG, "callJs run err:", e);
                }
            };

            if (sFunOnGameThreadMethod == null) {
                Class<?> clazz = Class.forName("com.cocos.lib.CocosHelper");
                sFunOnGameThreadMethod = clazz.getMethod("runOnGameThread", Runnable.class);
            }
            sFunOnGameThreadMethod.invoke(null, runnable);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "callJs err:", e);
        }
    }

    /**
     * Unlike JsCallbackAdapter, this does not check isForJs and always attempts the JavaScript
     * call.
     */
    public static void notifyListener(String name, String data) {
        callJs(FUNCTION_NOTIFY_LISTENER, name, data);
    }

    private static void successForJs(String cbId, String resData) {
        callJs(FUNCTION_CALLBACK_SUCCESS, cbId, resData);
    }

    private static void failForJs(String cbId, String message) {
        callJs(FUNCTION_CALLBACK_ERROR, cbId, message);
    }

    /**
     * Adapts IUnityCallBack to a JavaScript callback id; the flag is read when each result
     * arrives, and results are discarded while it is false.
     */
    public static class JsCallbackAdapter implements IUnityCallBack {

        private final String callbackId;

        public JsCallbackAdapter(String cbId) {
            callbackId = cbId;
        }

        @Override
        public void onError(String message) {
            if (!isForJs) {
                return;
            }
            failForJs(callbackId, message);
        }

        @Override
        public void onSuccess(String msg) {
            if (!isForJs) {
                return;
            }
            successForJs(callbackId, msg);
        }
    }
}
