package com.welvarix.ssdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Stand-in for the stats SDK's memory and storage figures ("available,total" in bytes).
 */
public class SystemInfo {
    public static String getMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return mi.availMem + "," + mi.totalMem;
    }

    public static String getStorage() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getAvailableBytes() + "," + fs.getTotalBytes();
    }
}
