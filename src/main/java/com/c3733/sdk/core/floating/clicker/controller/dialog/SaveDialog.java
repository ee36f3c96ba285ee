/*
 * Saves the current plan under the name typed into an input prefilled with its present name.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Type 3: saves the plan under a name.
 */
public class SaveDialog extends FloatingDialog {

    private EditText name;
    private View save;

    public SaveDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        name = addInput("方案名称", record().name, false);
        save = addButton("保存");
    }

    @Override
    public void onClick(View v) {
        if (v == save) {
            String planName = name.getText().toString().trim();
            // The id is kept when the plan was unnamed or the name is unchanged; otherwise mIds is
            // sent as 0. For example, plan "A" with id 3 saved as "A" sends 3, but saved as "B"
            // sends 0.
            boolean same = record().name.isEmpty() || record().name.equals(planName);
            savePlan("planName", planName, "mIds", same ? record().id : 0);
        }
        super.onClick(v);
    }
}
