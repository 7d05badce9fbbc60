/*
 * Callbacks named after Activity lifecycle methods, each given the activity itself, so one
 * implementation can serve any activity.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events, forwarded from the game's main activity.
 */
public interface ActivityEvent {

    void onActivityCreate(Activity activity);

    /**
     * Two create variants, one without and one with the saved state bundle; an implementation must
     * handle both.
     */
    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityStart(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityBackPressed(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Activity activity, Intent intent);

    /**
     * Arguments as in Activity.onRequestPermissionsResult: grantResults matches permissions by
     * index.
     */
    void onActivityRequestPermissionsResult(Activity activity, int requestCode,
                                            String[] permissions, int[] grantResults);
}
