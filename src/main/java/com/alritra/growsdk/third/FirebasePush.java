/*
 * Singleton bridge between Firebase Cloud Messaging and the SDK's push layer. regist stores the
 * push parameters and creates a high-importance notification channel on Android O and later.
 * setUserId fetches the FCM token and reports it on a background thread. onCreate and onNewIntent
 * treat intents whose extras hold an "extra" key as notification taps. For a tap, the String
 * extras become JSON and a map, the map is tracked as a "push_click" event tagged with the
 * Firebase push type, and the JSON (or the exception text) goes to the callback set by
 * setMessageHandler.
 */
package com.alritra.growsdk.third;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.calrivik.log.builder.ParamsBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.network.ReportPushToken;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FirebasePush {

    private static final String TAG = "FirebasePush";

    private FirebasePush() {
    }


    /**
     * Read back through getIns in parsePushMsg; if unset, taps are only logged as an error.
     */
    private IPushMessageCallback callback;

    public void onCreate(Activity activity) {
        // Only launches whose extras contain "extra" count as notification taps; any other launch
        // just logs.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null
                && activity.getIntent().getExtras().containsKey("extra")) {
            parsePushMsg(activity.getIntent());
        } else {
            Log.i(TAG, "onCreate: activity.getIntent is null");
        }
    }


    public void setUserId(String userId) {
        LogUtils.i("Firebase getToken request");
        // The token fetch is asynchronous; on failure it only logs and nothing is reported.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            LogUtils.e("Fetching FCM registration token failed" + "\uff1a" + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a new thread, not in the completion listener, and tags
                                // the token with the Firebase push type and the messaging
                                // service's channel parameters.
                                ReportPushToken.getIns().reportToken(task.getResult(), PushEnum.FIREBASE, GrowSDKFirebaseMessagingService.getChannelParams());
                            }
                        }).start();
                    }
                });
    }


    /**
     * Holder idiom: the instance is built on the first getIns call, and class initialization
     * guarantees one instance across threads.
     */
    private static class Holder {
        private static final FirebasePush ins = new FirebasePush();
    }

    public static FirebasePush getIns() {
        return Holder.ins;
    }


    /**
     * Registration.
     */
    public void regist(Context context, PushParams pushParams) {
        this.pushParams = pushParams;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel exists only from API 26; on older devices no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("growsdk-android-pushsdk-id",
                    "growsdk-android-pushsdk-name", NotificationManager.IMPORTANCE_HIGH);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }


    }

    /**
     * Unregistration; does nothing.
     */
    public void unRegist(Context context) {
    }


    /**
     * Set up a message processor.
     */
    public void setMessageHandler(IPushMessageCallback callback) {
        this.callback = callback;
    }


    /**
     * Get the callback.
     */
    public IPushMessageCallback getCallback() {
        return callback;
    }

    /**
     * Call it in onNewIntent of activity.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("extra")) {
            parsePushMsg(intent);
        } else {
            Log.i(TAG, "onNewIntent: intent is null");
        }
    }


    /**
     * Parsing notification.
     */
    private void parsePushMsg(Intent intent) {
        // Starts empty so the callback in finally still fires when the extras check fails.
        String msg = "";
        try {
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("extra")) {
                Bundle extras = intent.getExtras();
                HashMap<String, String> hashMap = new HashMap<>();
                JSONObject extrasJson = new JSONObject();
                for (String key : extras.keySet()) {
                    Log.i(TAG, "parsePushMsg: " + extras.get(key) + "; " + key);
                    // Non-String extras are skipped; a Bundle with "extra"="a" and an int "n"=1
                    // yields {"extra":"a"}.
                    if (extras.get(key) instanceof String) {
                        String value = (String) extras.get(key);
                        extrasJson.put(key, value);
                        hashMap.put(key, value);
                    }
                }
                msg = extrasJson.toString();

                //GA click info.
                sendGAMasssage("push_click", SDKManager.getInstance().getPushParamsBuilder().append(hashMap));
                LogUtils.i(TAG, "onMessage push_click: " + extrasJson.toString());
            }
        } catch (Exception e) {
            // On failure the callback receives the exception text instead of the JSON.
            msg = e.toString();
            e.printStackTrace();
        } finally {
            //Notification callback.
            if (FirebasePush.getIns().getCallback() != null) {
                FirebasePush.getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, msg);
            } else {
                LogUtils.e("The callback is null. Please check callback ");
            }
        }

    }


    //Save message parameters.
    private PushParams pushParams;

    public PushParams getPushParams() {
        return this.pushParams;
    }


    public void sendGAMasssage(String action, ParamsBuilder params) {
        // A null builder falls back to the SDK default; either way push_type is appended to the
        // builder itself before tracking.
        if (params == null) {
            params = SDKManager.getInstance().getPushParamsBuilder();
        }
        params.append("push_type", PushEnum.FIREBASE.getType());
        SDKManager.getInstance().getGasdk().track(action, params);
    }
}
