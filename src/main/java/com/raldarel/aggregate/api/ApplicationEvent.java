/*
 * Callbacks for Application create, attachBaseContext and configuration change, each given the
 * application so implementations need not keep it.
 */
package com.raldarel.aggregate.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle events, forwarded from the game's Application.
 */
public interface ApplicationEvent {

    void onApplicationCreate(Application application);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
