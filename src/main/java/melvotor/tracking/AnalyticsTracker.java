/*
 * Wraps a FirebaseAnalytics instance in a lazily created singleton and forwards events to it,
 * using Crashlytics for plain log messages. initInstance must run with a Context before any
 * getInstance caller, because getInstance never creates the instance and returns null until then.
 */
package melvotor.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Google Firebase 统计类
 *
 */

public class AnalyticsTracker {

    public FirebaseAnalytics analytics;
    public static final String SELECT_CONTENT_TAG = "\u8c9c\u9f47\u8836\u7675\u9f15\u8836\u7c72\u9f98";
    /**
     * Declared volatile so the double-checked creation in initInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static AnalyticsTracker initInstance(final Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }


    /**
     * Exceptions thrown by Crashlytics are caught and dropped so they do not reach the caller.
     */
    public static void logToCrashlytics(String msg) {
        try {
            if (FirebaseCrashlytics.getInstance() != null) {
                FirebaseCrashlytics.getInstance().log(msg);
            }
        } catch (Exception e) {

        }

    }

    public AnalyticsTracker(final Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logged under the fixed select_content event name, with SELECT_CONTENT_TAG as the parameter
     * key.
     */
    public void logSelection(final String itemId) {
        logSelectContent(SELECT_CONTENT_TAG, itemId);
    }

    public void logEvent(final String event, final Bundle bundle) {
        // bundle must not be null, since toString is called on it before the event is sent.
        DebugLog.logFormattedDebug("GoogleLog->logAdEvent->bundle = %s", bundle.toString());
        analytics.logEvent(event, bundle);
    }

    public void logSelectContent(final String name, final String info) {
        Bundle parameters = new Bundle();
        parameters.putString(name, info);
        analytics.logEvent("select_content", parameters);
    }

    public void logCrash(final String crashLog) {
        logToCrashlytics(crashLog);
    }
}
