/*
 * Reads the "cloud" flag and "debug" string once, from the Intent that started the SDK's activity,
 * and caches them in a lazily created singleton. The first getInstance call must come while the
 * activity context is an Activity, and later changes to that Intent are never seen.
 */
package com.c3733.sdk.core.manager;

import android.app.Activity;
import android.content.Intent;

import com.c3733.sdk.GameSDK;

public class CloudUtil {

    private static CloudUtil instance;
    private final boolean inCloud;
    private final String debugValue;

    private CloudUtil() {
        Intent intent = ((Activity) GameSDK.defaultSDK().getActivityContext()).getIntent();
        inCloud = intent.getBooleanExtra("cloud", false);
        debugValue = intent.getStringExtra("debug");
    }

    public static CloudUtil getInstance() {
        if (instance == null) {
            instance = new CloudUtil();
        }
        return instance;
    }

    public static boolean isInCloud() {
        return getInstance().inCloud;
    }

    public String getDebugValue() {
        return debugValue;
    }
}
