/*
 * Closing sequence: stop any running plan, remove every clicker window, then clear StateNotifier
 * so the closed items get no more update calls.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.state.StateNotifier;

final class ClosedTask implements Runnable {

    private final FloatingMain main;

    ClosedTask(FloatingMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.onStop();
        main.dismissAll();
        StateNotifier.clear();
    }
}
