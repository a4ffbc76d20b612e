package com.welvarix.ssdk;

import android.os.SystemClock;

/**
 * Stand-in for the stats SDK's start-up step: notes when the SDK started (read by RuntimeInfo).
 */
public class Initializer2 {
    static volatile long startTime;

    public static void init() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
