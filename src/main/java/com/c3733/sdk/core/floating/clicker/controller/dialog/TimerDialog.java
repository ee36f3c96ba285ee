package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Type 10: a start time (HH:mm) starts the plan then (start mode 2); none starts it at once (1).
 */
public class TimerDialog extends FloatingDialog {

    private EditText time;
    private View save;

    public TimerDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        time = addInput("启动时间 HH:mm，留空立即启动", record().startTime, false);
        save = addButton("保存");
    }

    @Override
    public void onClick(View v) {
        if (v == save) {
            String startTime = time.getText().toString().trim();
            savePlan("startMode", startTime.isEmpty() ? 1 : 2, "startTime", startTime);
        }
        super.onClick(v);
    }
}
