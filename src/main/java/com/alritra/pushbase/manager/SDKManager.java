package com.alritra.pushbase.manager;

import android.content.Context;

import com.alritra.growsdk.third.GrowSDKFirebaseMessagingService;
import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;

/**
 * Holds the application context of the push SDK and its own GA tracker, built from the app's ids
 * (string resources, looked up by name since the SDK has no R of its own).
 */
public class SDKManager {
    private static final SDKManager ins = new SDKManager();

    private Context context;
    private IGASDK gasdk;

    public static SDKManager getInstance() {
        return ins;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A string resource of the app, by name. */
    public String getAppString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** A new builder holding the channel params (user id). */
    public ParamsBuilder getPushParamsBuilder() {
        return ParamsBuilder.newInstance().append(GrowSDKFirebaseMessagingService.getChannelParams());
    }

    public synchronized IGASDK getGasdk() {
        if (gasdk == null) {
            gasdk = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                    .withContext(context)
                    .withBaseUrl(BaseUrl.INTERNATIONAL)
                    .withProjectId(getAppString("project_id"))
                    .withClientId(getAppString("ty_clientId"))
                    .withGameId(getAppString("ty_gameId"))
                    .build());
        }
        return gasdk;
    }
}
