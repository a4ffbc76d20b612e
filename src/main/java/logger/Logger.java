package logger;

import android.util.Log;

/**
 * The ad layer's log, under one tag; messages below the level are dropped.
 */
public class Logger {
    public static final String TAG = "Melvotor";
    public static int level = Log.VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void info(String msg) {
        if (level <= Log.INFO) Log.i(TAG, msg);
    }

    public static void infoFormat(String format, Object... args) {
        if (level <= Log.INFO) Log.i(TAG, format(format, args));
    }

    public static void debug(String msg) {
        if (level <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void debugFormat(String format, Object... args) {
        if (level <= Log.DEBUG) Log.d(TAG, format(format, args));
    }

    public static void errorFormat(String format, Object... args) {
        if (level <= Log.ERROR) Log.e(TAG, format(format, args));
    }

    /**
     * A format that doesn't fit its arguments is logged as it is, with the arguments after it.
     */
    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
