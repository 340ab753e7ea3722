package jp.evrabex.nativegame.core.adr.common;

import android.util.Log;

/**
 * Logger
 *
 * Writes the library's log lines under its tag. Verbose and debug lines are written only while
 * debug is on.
 */
public class Logger {
    /**
     * Off by default, so verbose and debug lines are dropped until debug is turned on.
     */
    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void v(String msg) {
        if (DEBUG) {
            // String.valueOf writes a null message as "null" instead of passing null to Log.
            Log.v(Constants.COMMON_LIB_DEBUG_TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(Constants.COMMON_LIB_DEBUG_TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(Constants.COMMON_LIB_DEBUG_TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(Constants.COMMON_LIB_DEBUG_TAG, String.valueOf(msg));
    }

    public static void e(Exception ex) {
        // An exception without a message is logged as "null", along with its stack trace.
        Log.e(Constants.COMMON_LIB_DEBUG_TAG, String.valueOf(ex.getMessage()), ex);
    }
}
