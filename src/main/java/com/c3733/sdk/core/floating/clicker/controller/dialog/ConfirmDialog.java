/*
 * Shows the params' message with a confirm button, and what confirming does depends on the dialog
 * type.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.state.StateNotifier;

/**
 * Type 5 deletes the params' record; type 8 stops the running plan.
 */
public class ConfirmDialog extends FloatingDialog {

    private View confirm;

    public ConfirmDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addText(params.message);
        confirm = addButton("确定");
    }

    @Override
    public void onClick(View v) {
        // Type 5 hands the params' record to the record listener to clear. Any other type marks
        // the run stopped and tells StateNotifier's listeners to refresh. super.onClick then
        // closes this dialog.
        if (v == confirm && getType() == 5) {
            recordListener.onRecordCleared(params.record);
        } else if (v == confirm) {
            FloatingManager.getInstance().setStopped(true);
            StateNotifier.notifyChanged();
        }
        super.onClick(v);
    }
}
