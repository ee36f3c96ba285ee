/*
 * Closes FloatingMain's tip popup when run, so the dismissal can be posted for later.
 */
package com.c3733.sdk.core.floating;

final class TipDismissTask implements Runnable {

    private final FloatingMain main;

    TipDismissTask(FloatingMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.tipPopup.dismiss();
    }
}
