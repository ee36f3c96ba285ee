/*
 * Edits a plan's loop settings. build() prefills a checkbox from looperType and two numeric inputs
 * from looperCount and planLooperTime. The save button sends all three back through savePlan.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.c3733.sdk.core.floating.clicker.model.PlanRecord;

/**
 * Type 11: rounds (or until stopped) and the pause between them in ms.
 */
public class LoopDialog extends FloatingDialog {

    private CheckBox endless;
    private EditText count;
    private EditText interval;
    private View save;

    public LoopDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        PlanRecord record = record();
        endless = new CheckBox(view.getContext());
        endless.setText("无限循环");
        // Checked only when looperType is 1.
        endless.setChecked(record.looperType == 1);
        layout.addView(endless);
        count = addInput("循环次数", String.valueOf(record.looperCount), true);
        interval = addInput("每轮间隔(毫秒)", String.valueOf(record.planLooperTime), true);
        save = addButton("保存");
    }

    @Override
    public void onClick(View v) {
        if (v == save) {
            // Empty or unparsable inputs save as 0. An empty count with the box unchecked saves
            // looperCount 0, which PlanRunner still plays as one round, since it checks the count
            // only after a round ends.
            savePlan("looperType", endless.isChecked() ? 1 : 0, "looperCount", number(count),
                    "planLooperTime", number(interval));
        }
        super.onClick(v);
    }
}
