/*
 * Main game activity on top of CocosActivity. onCreate covers the game view with a full-screen
 * launch image, then starts AloneHelper, Interface and FirebasePush. Every lifecycle step, new
 * intent, activity result and permission result is passed on to Interface, and new intents also to
 * FirebasePush. The static Instance lets static methods such as removeLaunchImage and getContext
 * reach the activity. initTYSDK, the permission helpers and goToAppSetting are public entry points
 * for other code.
 */
package com.cocos.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.PelnoVia.Interface;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.growsdk.third.FirebasePush;
import com.cocos.game.SDK.AloneHelper;
import com.cocos.lib.CocosActivity;
import com.cyrotro.idle.JP.Android.R;

public class AppActivity extends CocosActivity {

    private static final int REQUEST_PERMISSION = 1001;

    /**
     * Set in onCreate and never cleared; it is null before the first onCreate, so
     * removeLaunchImage must not be called earlier.
     */
    public static AppActivity Instance;
    // 启动图，getSystemInfo 之后移除
    private static ImageView sLaunchImage;

    public static Context getContext() {
        return Instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helper and Interface calls below, so any of them that reads Instance or
        // getContext sees this activity.
        Instance = this;
        sLaunchImage = new ImageView(this);
        sLaunchImage.setImageResource(R.drawable.start);
        sLaunchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image covers the whole frame layout until removeLaunchImage takes it out.
        mFrameLayout.addView(sLaunchImage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AloneHelper.init(this, this);
        Interface.onActivityCreate(this, savedInstanceState);
        FirebasePush.getIns().onCreate(this);
    }

    // 用 ty_* 配置初始化游戏 SDK
    public void initTYSDK() {
        // The six values come from string resources, in the order appId, appKey, clientId, gameId,
        // server URL.
        SDKAPI.getIns().init(this, getString(R.string.ty_appId), getString(R.string.ty_appKey),
                getString(R.string.ty_clientId), getString(R.string.ty_gameId), getString(R.string.ty_server_url));
    }

    public int reqGamePermission() {
        return reqOnePermission(Manifest.permission.POST_NOTIFICATIONS);
    }

    // 0 when granted; otherwise the permission is requested and the denied state is returned
    public int reqOnePermission(String permission) {
        // Returns the state from before the request: PERMISSION_GRANTED is 0, while a denied
        // permission returns -1 even though the request dialog is now shown; the user's answer
        // arrives later in onRequestPermissionsResult with request code 1001.
        int state = checkSelfPermission(permission);
        if (state != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
        return state;
    }

    public void goToAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own page in the system settings.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public static void removeLaunchImage() {
        // Posted to the UI thread because views may be changed only there, so this can be called
        // from any thread once Instance is set.
        Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null and parent checks make a second call do nothing; clearing the field
                // afterwards drops the last reference to the image.
                if (sLaunchImage != null && sLaunchImage.getParent() != null) {
                    ((ViewGroup) sLaunchImage.getParent()).removeView(sLaunchImage);
                }
                sLaunchImage = null;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Interface.onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Interface.onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Interface.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Interface.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Interface.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Interface.onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Interface.onActivityNewIntent(this, intent);
        FirebasePush.getIns().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Interface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for REQUEST_PERMISSION are only forwarded; this class does not act on them
        // itself.
        Interface.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
