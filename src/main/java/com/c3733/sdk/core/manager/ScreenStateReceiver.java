/*
 * Keeps the shared holder's screenOff flag current from system broadcasts: screen-off sets it,
 * user-present clears it, and any other action is only logged.
 */
package com.c3733.sdk.core.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.util2.Logger;

final class ScreenStateReceiver extends BroadcastReceiver {

    private ScreenStateHolder screenState;

    ScreenStateReceiver(ScreenStateHolder screenStateHolder) {
        screenState = screenStateHolder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(action);
        // The flag is cleared on USER_PRESENT (unlock) rather than screen-on, so it stays true
        // while the lock screen is showing.
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            screenState.screenOff = false;
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenState.screenOff = true;
        }
    }
}
