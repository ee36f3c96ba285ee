/*
 * Reports a point change: TouchPointItem sends active true after a drag, and PointSettingDialog
 * sends false on delete.
 */
package com.c3733.sdk.core.floating.clicker.listener;

import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

public interface OnPointListener {

    void updatePlanState(boolean active, TouchPoint point);
}
