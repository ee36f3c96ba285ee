/*
 * Carries out the plan bar's run and settings buttons on FloatingMain. toggleRun starts the plan
 * when stopped and stops it otherwise. openSettings opens window 2 with the current record
 * attached.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.config.DialogParams;

/**
 * The plan bar's actions: run or stop the plan, and open its settings.
 */
final class ListActionCallback {

    private final FloatingMain main;

    ListActionCallback(FloatingMain main) {
        this.main = main;
    }

    void toggleRun() {
        if (FloatingManager.getInstance().isStopped()) {
            main.onStart();
        } else {
            main.onStop();
        }
    }

    void openSettings() {
        DialogParams params = new DialogParams();
        params.record = main.getCurrentRecord();
        main.showFloating(2, params);
    }
}
