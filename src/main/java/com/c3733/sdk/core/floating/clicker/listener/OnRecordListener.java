/*
 * Receives saved-plan actions: RecordDialog selects a record and ConfirmDialog clears one.
 */
package com.c3733.sdk.core.floating.clicker.listener;

import com.c3733.sdk.core.floating.clicker.model.PlanRecord;

public interface OnRecordListener {

    void onRecordSelected(PlanRecord record, boolean fromUser);

    void onRecordCleared(PlanRecord record);
}
