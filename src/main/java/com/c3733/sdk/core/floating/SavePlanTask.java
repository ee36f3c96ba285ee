/*
 * Runs on the main thread after a plan's settings have been collected. The plan is stored in the
 * record list kept under the host's package name. main.currentRecord is updated only when
 * something was saved. resetBusy(main, false) runs whether or not anything was saved, so the busy
 * state is always released.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.util.SpUtil;

import java.util.Collections;
import java.util.List;

/**
 * Saves the scene's points as the record that recordId names, or as a new one, and makes it current.
 * A JSON that did not parse saves nothing.
 */
final class SavePlanTask implements Runnable {

    private final FloatingMain main;
    private final boolean parsed;
    private final String planName;
    private final int looperType;
    private final int looperCount;
    private final int planLooperTime;
    private final int startMode;
    private final String startTime;
    /**
     * Matched against stored ids; an id with no match leads to a new record.
     */
    private final int recordId;

    SavePlanTask(FloatingMain main, String json, boolean parsed, String planName, int looperType, int looperCount,
                 int planLooperTime, int startMode, String startTime, int recordId, boolean closeAfter) {
        this.main = main;
        this.parsed = parsed;
        this.planName = planName;
        this.looperType = looperType;
        this.looperCount = looperCount;
        this.planLooperTime = planLooperTime;
        this.startMode = startMode;
        this.startTime = startTime;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        if (parsed) {
            List records = SpUtil.getInstance().getRecords(main.hostInfo.packageName);
            PlanRecord record = null;
            int maxId = 0;
            // One pass both finds the matching record and tracks the highest id in use.
            for (Object entry : records) {
                PlanRecord stored = (PlanRecord) entry;
                maxId = Math.max(maxId, stored.id);
                if (stored.id == recordId) {
                    record = stored;
                }
            }
            if (record == null) {
                record = new PlanRecord();
                // New ids follow the highest stored id: stored ids 1 and 4 give 5, and an empty
                // list gives 1.
                record.id = maxId + 1;
                records.add(record);
            }
            record.name = planName;
            record.looperType = looperType;
            record.looperCount = looperCount;
            record.planLooperTime = planLooperTime;
            record.startMode = startMode;
            record.startTime = startTime;
            // The points come from FloatingMain's distinct plans and are sorted in place, using
            // the points' own ordering.
            record.points = main.getDistinctPlans();
            Collections.sort(record.points);
            // The whole list is written back, including records this task did not change.
            SpUtil.getInstance().saveRecords(main.hostInfo.packageName, records);
            // openSettings later passes this record to the settings window.
            main.currentRecord = record;
        }
        // Outside the parsed check, so the busy state is cleared even when nothing was saved.
        FloatingMain.resetBusy(main, false);
    }
}
