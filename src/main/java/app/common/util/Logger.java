/*
 * Routes SDK messages to android.util.Log behind the static debug switch, which any code may flip
 * at run time. The overloads without a tag fall back to the fixed tag. Messages pass through
 * String.valueOf, so a null message is logged as "null".
 */
package app.common.util;

import android.util.Log;

/**
 * SDK log output. Debug, info and plain log lines are written only while debug is on; errors and
 * put-info lines are always written.
 */
public class Logger {
    private static final String TAG = "HykbSdk";

    /**
     * Off by default, so debug, info and log print nothing until something sets this to true.
     */
    public static boolean debug = false;

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void putInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
