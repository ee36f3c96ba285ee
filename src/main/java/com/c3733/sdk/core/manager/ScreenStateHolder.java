/*
 * On construction, registers a ScreenStateReceiver for screen-off and user-present broadcasts and
 * hands it this holder, which carries the public screenOff flag.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class ScreenStateHolder {

    public boolean screenOff;

    ScreenStateHolder(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new ScreenStateReceiver(this), filter);
    }
}
