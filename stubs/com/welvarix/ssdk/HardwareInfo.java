package com.welvarix.ssdk;

import android.os.Build;

/**
 * Stand-in for the stats SDK's hardware description: board, processor count and ABIs.
 */
public class HardwareInfo {
    public static String getInfo() {
        return Build.HARDWARE + "," + Runtime.getRuntime().availableProcessors() + ","
                + String.join("|", Build.SUPPORTED_ABIS);
    }
}
