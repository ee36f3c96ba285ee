/*
 * Returns the host app's own PackageInfo through the context stored by GameSDK.init. Any failure
 * gives an empty PackageInfo instead of null.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.c3733.sdk.GameSDK;

public class AppInfo {

    public static PackageInfo getPackageInfo() {
        Context context = GameSDK.defaultSDK().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }
}
