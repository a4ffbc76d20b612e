// Stand-in for AnyThink (TopOn) (not served): the SDK start.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static String appId;
    private static boolean debug;

    public static void init(Context context, String id, String appKey) {
        appId = id;
        if (debug) Log.d("anythink", "init " + id);
    }

    public static void setNetworkLogDebug(boolean on) {
        debug = on;
    }
}
