package com.welvarix.ssdk;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the stats SDK's install info: first install and last update times.
 */
public class InfoProvider {
    public static String getInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.firstInstallTime + "," + pi.lastUpdateTime;
        } catch (Exception e) {
            return "";
        }
    }
}
