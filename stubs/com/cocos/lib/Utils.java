// Stand-in for the Cocos engine's utilities: hides the navigation bar of the running activity.
package com.cocos.lib;

import android.app.Activity;
import android.view.View;

public class Utils {
    public static void hideVirtualButton() {
        Activity activity = GlobalObject.getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
