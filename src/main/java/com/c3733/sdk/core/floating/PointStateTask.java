/*
 * Runnable that refreshes a point's plan item and expands the bar when the point becomes active.
 * When it does not, the runnable removes the point by its index.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

final class PointStateTask implements Runnable {

    private final FloatingMain main;
    private final boolean active;
    private final TouchPoint point;

    PointStateTask(FloatingMain main, boolean active, TouchPoint point) {
        this.main = main;
        this.active = active;
        this.point = point;
    }

    @Override
    public void run() {
        if (active) {
            FloatingMain.refreshPlanItem(main, point, true);
        } else {
            FloatingMain.removePoint(main, point.getIndex());
        }
    }
}
