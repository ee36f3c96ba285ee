/*
 * Edits or deletes the point given in params.point, which must be set before build() runs. Swipes
 * (type 2) get an extra duration input.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

/**
 * Types 7 (tap) and 12 (swipe): a point's delay, and a swipe's duration, in ms; or delete it.
 */
public class PointSettingDialog extends FloatingDialog {

    private EditText delay;
    private EditText duration;
    private View save;
    private View delete;

    public PointSettingDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        TouchPoint point = params.point;
        addText("触点" + point.getIndex());
        delay = addInput("延时(毫秒)", String.valueOf(point.getDelay()), true);
        // For taps duration stays null, which onClick checks before writing a duration.
        if (point.getType() == 2) {
            duration = addInput("滑动时长(毫秒)", String.valueOf(point.getDuration()), true);
        }
        save = addButton("保存");
        delete = addButton("删除");
    }

    @Override
    public void onClick(View v) {
        TouchPoint point = params.point;
        if (v == save) {
            // Values go into the params' TouchPoint object itself before replacePlan is called; an
            // empty field becomes 0 ms.
            point.setDelay(number(delay));
            if (duration != null) {
                point.setDuration(number(duration));
            }
            planListener.replacePlan(point);
        } else if (v == delete) {
            // Deleting reports the point with active false through updatePlanState.
            planListener.updatePlanState(false, point);
        }
        super.onClick(v);
    }
}
