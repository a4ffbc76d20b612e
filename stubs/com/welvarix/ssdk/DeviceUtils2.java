package com.welvarix.ssdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the stats SDK's device id: the Android ID ("" when absent).
 */
public class DeviceUtils2 {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
