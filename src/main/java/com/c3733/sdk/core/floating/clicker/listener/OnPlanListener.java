/*
 * Extends OnPointListener with plan-level calls. Dialogs use it to add, replace and list points
 * and to send plan JSON for saving; getPlans() items are read as TouchPointItems.
 */
package com.c3733.sdk.core.floating.clicker.listener;

import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

import java.util.List;

public interface OnPlanListener extends OnPointListener {

    void onPlanSelected(TouchPoint point);

    void savePlan(String json, boolean closeAfter);

    List getPlans();

    void replacePlan(TouchPoint point);

    void setPlansActive(boolean active);

    void dismissListItem();
}
