package com.cocos.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GaLogServer;
import standin.PushServer;
import standin.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part: local stand-in servers, the app launched from its manifest, the game thread run. */
public class AppHarness {

    /** Starts the stand-in servers; runs before Robolectric creates the Application. */
    public static void startServers() throws Exception {
        System.setProperty("ga.base_url", GaLogServer.start());
        PushServer.attach(SdkServer.start(18480));
        // the server's catalogue: one product sold with two pay types, one with a single type
        SdkServer.addProduct("gem_60", "160", "weixin", "ali.cn.app");
        SdkServer.addProduct("gem_300", "480");
    }

    /** Builds the manifest's launcher activity, as the launcher would, on a device set up as a phone is. */
    public static ActivityController<? extends AppActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1_000_000, 400_000, 350_000);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends AppActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppActivity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Runs the main looper until background work and the scripts it posts have settled. */
    public static void settle() throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        for (int i = 0; i < 100 && quiet < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = CocosJavascriptJavaBridge.SCRIPTS.size();
            quiet = now == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** Runs the main looper until done holds (bounded), then asserts it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The events of that name that the GA log server received from this install, in order. */
    public static List<JSONObject> gaEvents(String name) {
        String device = RuntimeEnvironment.getApplication().getSharedPreferences("gasdk", Context.MODE_PRIVATE)
                .getString("device_id", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : GaLogServer.EVENTS) {
            if (event.optString("event_name").equals(name) && event.optString("device_id").equals(device)) {
                found.add(event);
            }
        }
        return found;
    }

    /** The latest event of that name that the GA log server received from this install, or null. */
    public static JSONObject gaEvent(String name) {
        List<JSONObject> found = gaEvents(name);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The scripts that reached JS since the given count. */
    public static List<String> scriptsSince(int from) {
        List<String> all = CocosJavascriptJavaBridge.SCRIPTS;
        return new ArrayList<>(all.subList(from, all.size()));
    }
}
