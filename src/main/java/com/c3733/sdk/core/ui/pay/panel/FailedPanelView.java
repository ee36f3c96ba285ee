/*
 * Reuses WaitingPanelView's layout with failure and retry texts, and overrides its click so the
 * button calls payDialog.confirm.
 */
package com.c3733.sdk.core.ui.pay.panel;

import android.annotation.SuppressLint;
import android.view.View;

import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.pay.PayDialog;

/**
 * Payment failed: its button submits the order again.
 */
@SuppressLint("ViewConstructor")
public class FailedPanelView extends WaitingPanelView {

    public FailedPanelView(PayDialog payDialog) {
        super(payDialog, ResConstants.payFailedText, ResConstants.retryText);
    }

    @Override
    public void onClick(View v) {
        payDialog.confirm();
    }
}
