/*
 * Defers opening a dialog: run() hands the captured FloatingMain, type and params to
 * FloatingMain.showDialog, so the call can be posted and run later.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.config.DialogParams;

final class ShowDialogTask implements Runnable {

    private final FloatingMain main;
    private final int type;
    private final DialogParams params;

    ShowDialogTask(FloatingMain main, int type, DialogParams params) {
        this.main = main;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        FloatingMain.showDialog(main, type, params);
    }
}
