/*
 * Builds a white, vertically centred pay-dialog panel with one black text line above one button
 * whose clicks come to this panel. By default a click finishes the owning PayDialog; subclasses
 * reuse the layout with other texts and override the click.
 */
package com.c3733.sdk.core.ui.pay.panel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.pay.PayDialog;

/**
 * Waiting for payment: its button ends the dialog, which runs the result query.
 */
@SuppressLint("ViewConstructor")
public class WaitingPanelView extends LinearLayout implements View.OnClickListener {

    protected final PayDialog payDialog;
    protected final TextView textView;
    protected final Button button;

    public WaitingPanelView(PayDialog payDialog) {
        this(payDialog, ResConstants.payWaitingText, ResConstants.payDoneText);
    }

    /**
     * Package-private so that subclasses in this package pick both texts. Children are added text
     * first, then button, so the text is index 0 and the button index 1 until a subclass inserts
     * more.
     */
    WaitingPanelView(PayDialog payDialog, String text, String buttonText) {
        super(payDialog.getContext());
        this.payDialog = payDialog;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Padding is 30 units of a 750-wide design, which the dialog scales to the screen's short
        // edge.
        int pad = payDialog.getPixelWith750(30);
        setPadding(pad, pad, pad, pad);
        textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        addView(textView);
        button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(this);
        addView(button);
    }

    @Override
    public void onClick(View v) {
        payDialog.finish();
    }
}
