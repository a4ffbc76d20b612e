// Stand-in for Firebase Crashlytics (not served): only the members the app calls; keeps the log
// lines in memory as the real one keeps them for the next crash report.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<String> logs = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String msg) {
        logs.add(msg);
    }
}
