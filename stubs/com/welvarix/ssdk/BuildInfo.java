package com.welvarix.ssdk;

import android.os.Build;

/**
 * Stand-in for the stats SDK's build description.
 */
public class BuildInfo {
    public static String getBuild() {
        return Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }
}
