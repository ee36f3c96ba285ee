/*
 * Main-thread step that adds a new touch point to FloatingMain, then refreshes the plan item for
 * it without expanding the bar. The point is added before the refresh is called.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

final class AddPointTask implements Runnable {

    private final FloatingMain main;
    private final TouchPoint point;

    AddPointTask(FloatingMain main, TouchPoint point) {
        this.main = main;
        this.point = point;
    }

    @Override
    public void run() {
        FloatingMain.addPoint(main, point);
        FloatingMain.refreshPlanItem(main, point, false);
    }
}
