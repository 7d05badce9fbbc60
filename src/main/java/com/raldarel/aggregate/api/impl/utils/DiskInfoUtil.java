/*
 * Reports byte sizes for the file system holding the system root directory, each found by
 * multiplying a block count by the block size.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskInfoUtil {

    //总存储空间
    public static long getTotalDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    // 剩余存储空间
    public static long getFreeDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        // Counts only the blocks available to the app; e.g. 250000 blocks of 4096 bytes give
        // 1,024,000,000 bytes.
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    // 已使用空间
    public static long getUsedDiskSpace() {
        // 已使用 = 总体-剩余
        return getTotalDiskSpace() - getFreeDiskSpace();
    }
}
