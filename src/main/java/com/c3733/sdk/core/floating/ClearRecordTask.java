/*
 * Deletes a plan record through FloatingMain, then refreshes the record dialog so the list stops
 * showing the record. The refresh is skipped when findRecordDialog returns null.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.controller.dialog.RecordDialog;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;

final class ClearRecordTask implements Runnable {

    private final FloatingMain main;
    private final PlanRecord record;

    ClearRecordTask(FloatingMain main, PlanRecord record) {
        this.main = main;
        this.record = record;
    }

    @Override
    public void run() {
        FloatingMain.deleteRecord(main, record);
        RecordDialog dialog = FloatingMain.findRecordDialog(main);
        if (dialog != null) {
            dialog.refresh();
        }
    }
}
