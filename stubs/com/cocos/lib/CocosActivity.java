// Stand-in for the Cocos engine's host activity: no renderer, only the global activity and a
// content view (the frame the game's surface would fill) that the app can draw over.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
