/*
 * Application subclass that stores itself in Instance for static access from other classes, and
 * passes lifecycle events on to the GA SDK, SDKAPI, the push SDK and Interface. Instance is set
 * after the superclass onCreate but before any SDK hook runs.
 */
package com.cocos.game;

import android.content.Context;
import android.content.res.Configuration;

import com.PelnoVia.Interface;
import com.calrivik.log.GASDKFactory;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.pushbase.PushSDKManager;

import gameKillerApp.com_2;

public class GameApplication extends com_2 {

    public static GameApplication Instance;

    public GameApplication() {
        super(0);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Set before the SDK hooks so code they run can already reach GameApplication.Instance, as
        // BridgeJS.getAppVer does.
        Instance = this;
        // 传入application初始化GASDK
        GASDKFactory.onApplicationCreate(this);
        // SDK onApplicationCreate
        SDKAPI.getIns().onApplicationCreate(this);
        // SDK applicationCreate
        PushSDKManager.getInstance().applicationCreate(this);
        initSDK();
        Interface.onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // SDKAPI receives the base context right after the superclass attaches it, and before
        // Interface does.
        SDKAPI.getIns().onAttachBaseContext(base, this);
        Interface.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKAPI.getIns().onConfigurationChanged(newConfig);
    }

    public void initSDK(){

    }
}
