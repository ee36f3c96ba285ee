/*
 * Stops a running plan when the phone leaves the idle call state, that is, when it starts ringing
 * or goes off-hook. Nothing happens if the call state is idle or the plan is already stopped.
 */
package com.c3733.sdk.core.floating;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.c3733.sdk.core.floating.clicker.FloatingManager;

/**
 * A phone call stops a running plan.
 */
final class CallStateListener extends PhoneStateListener {

    private final FloatingMain main;

    CallStateListener(FloatingMain main) {
        this.main = main;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && !FloatingManager.getInstance().isStopped()) {
            main.onStop();
        }
    }
}
