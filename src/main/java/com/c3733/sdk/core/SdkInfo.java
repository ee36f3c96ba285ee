/*
 * Exposes the SDK's fixed version code 1 and name "1.0" through a single shared instance.
 */
package com.c3733.sdk.core;

public class SdkInfo {

    private static final SdkInfo instance = new SdkInfo();
    public final int versionCode = 1;
    public final String versionName = "1.0";

    public static SdkInfo getInstance() {
        return instance;
    }
}
