/*
 * Lists the saved plans read from SpUtil for the host package name. Each plan gets a select button
 * tagged with its PlanRecord and a delete button tagged with DialogParams for the confirmation
 * dialog (type 5). refresh() re-runs build() through fill(), re-reading the list.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;
import android.widget.Button;

import com.c3733.sdk.core.floating.clicker.config.DialogParams;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.util.SpUtil;

/**
 * Type 4, the saved plans: a name selects its plan, its delete button asks first (type 5).
 */
public class RecordDialog extends FloatingDialog {

    public RecordDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addText("我的方案");
        for (Object entry : SpUtil.getInstance().getRecords(hostInfo.packageName)) {
            PlanRecord record = (PlanRecord) entry;
            // The tag's class is how onClick tells a select button from a delete button.
            addButton(record.name).setTag(record);
            Button delete = addButton("删除 " + record.name);
            DialogParams confirm = new DialogParams();
            confirm.record = record;
            confirm.message = "删除方案 " + record.name + "？";
            delete.setTag(confirm);
        }
    }

    public void refresh() {
        fill();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof PlanRecord) {
            // The selection is reported with fromUser true, then the list closes.
            recordListener.onRecordSelected((PlanRecord) v.getTag(), true);
        } else if (v.getTag() instanceof DialogParams) {
            // Returning early skips close(), so the list stays open behind the confirmation.
            dialogListener.showFloating(5, (DialogParams) v.getTag());
            return;
        }
        super.onClick(v);
    }
}
