/*
 * Measures the screen of the SDK's current activity context through SdkUtils, choosing between
 * width and height according to an orientation flag.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.SdkUtils;

public class ScreenMetrics {

    private static Context context() {
        return GameSDK.defaultSDK().getActivityContext();
    }

    public static int getScreenHeight() {
        return SdkUtils.getScreenHeight(context());
    }

    /**
     * In portrait the two edges trade places: the height runs along the long edge.
     */
    public static int getShortEdge(boolean portrait) {
        int width = SdkUtils.getScreenWidth(context());
        // For example, a 1080 by 2340 screen gives 1080 when portrait is false and 2340 when it is
        // true, and getLongEdge returns the opposite pair.
        return portrait ? Math.max(width, getScreenHeight()) : Math.min(width, getScreenHeight());
    }

    public static int getLongEdge(boolean portrait) {
        int width = SdkUtils.getScreenWidth(context());
        return portrait ? Math.min(width, getScreenHeight()) : Math.max(width, getScreenHeight());
    }
}
