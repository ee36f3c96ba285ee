/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel. For
 * example, 10dp at density 1.75 gives 17.5 + 0.5, which casts to 18.
 */
package com.c3733.sdk.core.common;

import android.content.res.Resources;

public class DisplayUtil {

    private static final DisplayUtil instance = new DisplayUtil();

    public static DisplayUtil getInstance() {
        return instance;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }
}
