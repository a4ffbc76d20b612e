package com.bytedance.sdk.component.adexpress;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the ad SDK's express-ad helpers: the process's Application.
 */
public class AdExpressUtils {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
