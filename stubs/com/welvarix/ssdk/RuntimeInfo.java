package com.welvarix.ssdk;

import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the stats SDK's runtime values: a debugger flag, a snapshot of the process, and
 * the platform's API level.
 */
public class RuntimeInfo {
    public static String getFlag() {
        return Debug.isDebuggerConnected() ? "1" : "0";
    }

    public static String getSnapshot() throws JSONException {
        Runtime rt = Runtime.getRuntime();
        long start = Initializer2.startTime;
        return new JSONObject()
                .put("sinceInit", start == 0 ? -1 : SystemClock.elapsedRealtime() - start)
                .put("freeMemory", rt.freeMemory())
                .put("totalMemory", rt.totalMemory())
                .put("threads", Thread.activeCount()).toString();
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }
}
