/*
 * Gathers device facts for reporting. getInfo builds a JSONObject of screen size, language, build
 * identifiers, app version, memory and disk figures, taking disk sizes from DiskInfoUtil. readProp
 * runs the getprop command for one system property, and readSetting reads one global system
 * setting.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    public static JSONObject getInfo(Context context) throws JSONException {
        JSONObject jo = new JSONObject();

        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        jo.put("os",  "Android");

        jo.put("screen_height", displayMetrics.heightPixels);
        jo.put("screen_width", displayMetrics.widthPixels);
        jo.put("bundle_id", context.getPackageName());
        jo.put("system_language", context.getResources().getConfiguration().locale.getLanguage());

        // Device.
        jo.put("device_model",  Build.MODEL);
        jo.put("manufacturer", Build.MANUFACTURER);
        jo.put("brand", Build.BRAND);
        jo.put("product", Build.PRODUCT);
        // Os.
        jo.put("os_version", Build.VERSION.RELEASE);


        // App.
        try {
            // If the package lookup fails, the stack trace is printed and the result has no
            // app_version key.
            jo.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Memory.
        jo.put("total_ram", MemoryInfoUtil.getTotalRAM(context));
        jo.put("free_ram", MemoryInfoUtil.getFreeRAM(context));

        // Disk.
        jo.put("total_disk", DiskInfoUtil.getTotalDiskSpace());
        jo.put("free_disk", DiskInfoUtil.getFreeDiskSpace());

        return jo;
    }

    public static String readProp(String key){
        String v = "";
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            InputStreamReader isReader = new InputStreamReader(p.getInputStream());
            BufferedReader reader = new BufferedReader(isReader);
            // Only the first output line is read; if there is none, readLine returns null and
            // String.valueOf turns it into the text "null". An IOException leaves v as the empty
            // string.
            v = String.valueOf(reader.readLine());
            reader.close();
            p.destroy();
        } catch(IOException e){
            e.printStackTrace();
        }
        return v;
    }

    public static String readSetting(Context context, String key){
        if(context == null) return "";
        // Returns null when the setting does not exist, unlike the empty string returned for a
        // null context.
        return Settings.Global.getString(context.getContentResolver(),key);
    }
}
