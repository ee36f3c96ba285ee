/*
 * Base for request callbacks: subclasses must handle success, while a failure is only logged
 * unless a subclass overrides it.
 */
package com.c3733.sdk.core.util;

import com.c3733.sdk.core.util2.Logger;

public abstract class ResultCallback {

    public abstract void onSuccess(ResponseData response);

    public void onFailure(int code, String msg) {
        Logger.log("request failed", code, msg);
    }
}
