/*
 * Submits a payment by posting the JSON built from the given params to the pay action.
 */
package com.c3733.sdk.core.util;

import com.c3733.sdk.params.PayParams;

public class PayHelper {

    public static void submit(PayParams params, ResultCallback callback) {
        HttpUtil.post("pay", SdkUtils.buildPayJson(params), callback);
    }
}
