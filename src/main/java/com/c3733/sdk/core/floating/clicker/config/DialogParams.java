/*
 * Carries what a dialog opens with: the point or plan record it works on and, for confirmations,
 * the message shown.
 */
package com.c3733.sdk.core.floating.clicker.config;

import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

public class DialogParams {
    public TouchPoint point;
    public PlanRecord record;
    public String message;
}
