/*
 * Static wrappers over Logger at info, debug and error level, each gated by the compile-time
 * ENABLED flag, plus Crashlytics reporting used by logAndReport.
 */
package melvotor.tracking;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logger.Logger;

public class DebugLog {
    public static final String TAG = "MelvotorDebug";
    /**
     * A compile-time constant; if set to false, every method guarded by it does nothing.
     */
    public static final boolean ENABLED = true;

    public static void logInfo(final String msg) {
        if (ENABLED) {

            Logger.info(msg);
        }
    }

    public static void logFormatted(final String format, Object... args) {
        if (ENABLED) {
            Logger.infoFormat(format, args);
        }
    }

    public static void disableLogging() {
        // Passes the smallest int to Logger.setLevel; this does not change ENABLED.
        Logger.setLevel(Integer.MIN_VALUE);
    }

    public static void logDebug(final String msg) {
        if (ENABLED) {
            Logger.debug(msg);
        }
    }

    public static void logFormattedDebug(final String format, Object... args) {
        if (ENABLED) {
            Logger.debugFormat(format, args);
        }
    }


    public static void reportToCrashlytics(String msg) {
        try {
            if (FirebaseCrashlytics.getInstance() != null) {
                FirebaseCrashlytics.getInstance().log(msg);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Only the raw format string reaches Crashlytics, so the args appear in the local log but not
     * in the report.
     */
    public static void logAndReport(final String format, Object... args) {
        if (ENABLED) {
            Logger.errorFormat(format, args);
            reportToCrashlytics(format);
        }
    }
}
