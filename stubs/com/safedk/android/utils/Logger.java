// Stand-in for SafeDK's Logger (SDK not served): only the member the app calls; logs to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
