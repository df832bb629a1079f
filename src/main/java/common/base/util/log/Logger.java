/*
 * Static wrappers that map five levels onto verbose, debug, info, warn and error entries, all
 * under the one fixed tag.
 */
package common.base.util.log;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag. Messages may be null.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
