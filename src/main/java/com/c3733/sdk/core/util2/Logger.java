/*
 * Writes to Logcat under one shared tag, except logTagged, which takes its own. The varargs are
 * joined by Arrays.toString, so log("a", 1) prints "[a, 1]".
 */
package com.c3733.sdk.core.util2;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    private static final String TAG = "C3733SDK";
    public static boolean isTest = false;

    public static void log(Object... parts) {
        Log.d(TAG, Arrays.toString(parts));
    }

    public static void logTagged(String tag, Object... parts) {
        Log.d(tag, Arrays.toString(parts));
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
