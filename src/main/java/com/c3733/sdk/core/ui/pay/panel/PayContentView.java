/*
 * Builds a pay dialog's order panel on the waiting layout: product name and amount become its
 * text, a grey message line sits between text and button, and the button calls the dialog's
 * confirm instead of finishing it.
 */
package com.c3733.sdk.core.ui.pay.panel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.core.ui.pay.PayDialog;

/**
 * The order: product name and amount, an optional message, and the confirm button.
 */
@SuppressLint("ViewConstructor")
public class PayContentView extends WaitingPanelView {

    private final TextView messageView;

    public PayContentView(PayDialog payDialog) {
        super(payDialog, payDialog.payParams.productname + "  " + payDialog.payParams.amount + "元", "");
        messageView = new TextView(getContext());
        messageView.setTextColor(Color.GRAY);
        // Index 1 puts the message after the text view, which is index 0, and before the button
        // that the base constructor has already added.
        addView(messageView, 1);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void onClick(View v) {
        payDialog.confirm();
    }
}
