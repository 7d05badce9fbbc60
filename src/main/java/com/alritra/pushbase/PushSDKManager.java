package com.alritra.pushbase;

import android.app.Application;

import com.alritra.growsdk.third.FirebasePush;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushParams;

/**
 * Entry of the push SDK: registers the Firebase channel when the application is created, and
 * reports its token with the user id after a login.
 */
public class PushSDKManager {
    private static final PushSDKManager ins = new PushSDKManager();

    public static PushSDKManager getInstance() {
        return ins;
    }

    public void applicationCreate(Application app) {
        SDKManager.getInstance().init(app);
        FirebasePush.getIns().regist(app, new PushParams());
    }

    public void setUserId(String userId) {
        FirebasePush.getIns().getPushParams().setUserId(userId);
        FirebasePush.getIns().setUserId(userId);
    }
}
