// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): the
// registration token is made once per install and kept in the app's SharedPreferences.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging ins = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return ins;
    }

    public synchronized Task<String> getToken() {
        // The real SDK finds the app through its auto-initialised FirebaseApp; here the process's
        // Application stands for it.
        Context app = ActivityThread.currentApplication();
        if (app == null) {
            return new Task<>(null, new IllegalStateException("FirebaseApp is not initialized"));
        }
        SharedPreferences sp = app.getSharedPreferences("standin.fcm", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            sp.edit().putString("token", token).commit();
        }
        return new Task<>(token, null);
    }
}
