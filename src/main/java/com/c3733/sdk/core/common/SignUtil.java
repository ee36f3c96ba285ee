/*
 * Builds request signatures by concatenating parts and passing them to SdkUtils.md5. signAction
 * appends the time as decimal digits, so "login", 1000 and "k" hash the string "login1000k".
 */
package com.c3733.sdk.core.common;

import com.c3733.sdk.core.util.SdkUtils;

public class SignUtil {

    public static final int SIGN_VERSION = 1;

    public static String signAction(String action, long time, String key) {
        return SdkUtils.md5(action + time + key);
    }

    public static String signParams(String sign, String key) {
        return SdkUtils.md5(sign + key);
    }
}
