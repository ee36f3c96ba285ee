/*
 * Replaces the markers on screen with those of a chosen plan. It hides every current scene item
 * and drops it from main.items, then clears sceneItems after the loop so the list is never changed
 * while it is walked. It then adds and refreshes one marker per point of the record, and finally
 * clears FloatingMain's busy flag.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

final class SelectRecordTask implements Runnable {

    private final FloatingMain main;
    private final PlanRecord record;

    SelectRecordTask(FloatingMain main, PlanRecord record) {
        this.main = main;
        this.record = record;
    }

    @Override
    public void run() {
        for (Object item : main.sceneItems) {
            ((FloatingItem) item).hide();
            main.items.remove(item);
        }
        main.sceneItems.clear();
        for (TouchPoint point : record.points) {
            FloatingMain.addPoint(main, point);
            FloatingMain.refreshPlanItem(main, point, false);
        }
        FloatingMain.resetBusy(main, false);
    }
}
