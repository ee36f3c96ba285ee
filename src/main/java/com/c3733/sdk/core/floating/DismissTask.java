/*
 * Runnable that asks FloatingMain to dismiss its current item.
 */
package com.c3733.sdk.core.floating;

final class DismissTask implements Runnable {

    private final FloatingMain main;

    DismissTask(FloatingMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.dismissItem();
    }
}
