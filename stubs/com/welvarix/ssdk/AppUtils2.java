package com.welvarix.ssdk;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the stats SDK's app helpers: the app's version and label.
 */
public class AppUtils2 {
    public static String getAppInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName + "/" + pi.getLongVersionCode();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
