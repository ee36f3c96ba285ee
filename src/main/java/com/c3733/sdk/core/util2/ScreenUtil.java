/*
 * Reports whether the current activity's window has a display cutout. Before Android P, or while
 * the decor view has no root insets yet, the answer is false.
 */
package com.c3733.sdk.core.util2;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

import com.c3733.sdk.GameSDK;

public class ScreenUtil {

    public static boolean hasNotch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = ((Activity) GameSDK.defaultSDK().getActivityContext()).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
