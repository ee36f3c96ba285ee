/*
 * Supplies the bridge's Context and the action run when a page asks to close.
 */
package com.c3733.sdk.core.jsbridge;

import android.content.Context;

public interface BoxJSInterface {

    Context getContext();

    void close();
}
