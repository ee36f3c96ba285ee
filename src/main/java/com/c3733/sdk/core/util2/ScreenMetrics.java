package com.c3733.sdk.core.util2;

import android.util.DisplayMetrics;

import com.c3733.sdk.GameSDK;

public class ScreenMetrics {

    private static DisplayMetrics metrics() {
        return GameSDK.defaultSDK().getActivityContext().getResources().getDisplayMetrics();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * In portrait the two edges trade places: the height runs along the long edge.
     */
    public static int getShortEdge(boolean portrait) {
        DisplayMetrics m = metrics();
        return portrait ? Math.max(m.widthPixels, m.heightPixels) : Math.min(m.widthPixels, m.heightPixels);
    }

    public static int getLongEdge(boolean portrait) {
        DisplayMetrics m = metrics();
        return portrait ? Math.min(m.widthPixels, m.heightPixels) : Math.max(m.widthPixels, m.heightPixels);
    }
}
