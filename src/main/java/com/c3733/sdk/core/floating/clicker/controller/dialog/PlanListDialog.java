/*
 * Adds a tap or a swipe point. Either button builds a TouchPoint numbered after the highest index
 * shown and passes it to the plan listener's onPlanSelected; the dialog then closes.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;

import com.c3733.sdk.core.floating.TouchPointItem;
import com.c3733.sdk.core.floating.clicker.listener.OnPlanListener;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

/**
 * Type 1: adds a tap or a swipe point after the last one.
 */
public class PlanListDialog extends FloatingDialog {

    private View tap;
    private View swipe;

    public PlanListDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addText("添加触点");
        tap = addButton("点击");
        swipe = addButton("滑动");
    }

    @Override
    public void onClick(View v) {
        if (v == tap || v == swipe) {
            // The tap button makes type 1 and the swipe button type 2.
            addPoint(planListener, v == tap ? 1 : 2);
        }
        super.onClick(v);
    }

    public static void addPoint(OnPlanListener listener, int type) {
        // The new index is one past the largest: with no items it is 1, and indexes 1 and 4 give
        // 5. Every item in getPlans() must be a TouchPointItem.
        int index = 1;
        for (Object item : listener.getPlans()) {
            index = Math.max(index, ((TouchPointItem) item).getPoint().getIndex() + 1);
        }
        listener.onPlanSelected(new TouchPoint(index, type));
    }
}
