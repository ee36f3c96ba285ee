/*
 * Wraps package and intent checks: whether a package is installed, a device id taken from the oaid
 * library, and opening a url only when some activity can view it.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.util.SdkUtils;
import com.github.gzuliyujiang.oaid3733.DeviceIdentifier;

public class IntentUtil {

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws for a package that is not installed, and that exception is
            // what produces the false result.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceIdentifier.e(context);
    }

    /**
     * Opens url in an app that views it; returns false when none does, with a toast when asked.
     */
    public static boolean openUrl(Context context, String url, String missingAppMessage, boolean toastOnFail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving the intent first keeps startActivity from being reached when no app can handle
        // it, so callers get false instead of an exception.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (toastOnFail) {
                // A null or empty message falls back to the shared open-failed text.
                SdkUtils.showMessage(TextUtils.isEmpty(missingAppMessage) ? ResConstants.OPEN_URL_FAILED : missingAppMessage);
            }
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
