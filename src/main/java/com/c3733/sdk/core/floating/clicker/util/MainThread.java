/*
 * Posts a task to run on the Android main thread, using a new Handler for each call.
 */
package com.c3733.sdk.core.floating.clicker.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
