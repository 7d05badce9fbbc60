/*
 * Each getter asks ActivityManager for a fresh MemoryInfo and returns one of its byte counts. The
 * used figure is total minus available, taken from two separate queries.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoUtil {

    public static long getTotalRAM(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getFreeRAM(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getUsedRAM(Context context) {
        // For example, a total of 4,000,000,000 bytes with 1,500,000,000 available gives
        // 2,500,000,000 used.
        return getTotalRAM(context) - getFreeRAM(context);
    }
}
