/*
 * Base of the clicker dialogs. Each is a floating window around a vertical LinearLayout: create()
 * styles it and fill() rebuilds it, with build() adding the subclass's rows and a close button
 * always appended last. Subclasses keep the views build() returns, compare clicks against them,
 * and call super.onClick last; that opens the dialog type held in an Integer tag, then closes this
 * one. Edits reach the host through savePlan, which sends the whole plan as JSON.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.DisplayUtil;
import com.c3733.sdk.core.floating.FloatingItem;
import com.c3733.sdk.core.floating.clicker.config.DialogParams;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.res.ResConstants;

import org.json.JSONObject;

/**
 * A clicker dialog: its view is filled by build(), with a close button under it. A button tagged
 * with a dialog type opens that dialog; every button closes this one unless a subclass says not.
 */
public abstract class FloatingDialog extends FloatingItem implements View.OnClickListener {

    /**
     * Set by whoever opens the dialog. close() passes it to hideFloating, so it names this window.
     */
    private int type;
    protected DialogParams params;
    protected final LinearLayout layout;

    public FloatingDialog(View view) {
        this.view = view;
        // The view must be a LinearLayout, or the cast fails.
        layout = (LinearLayout) view;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setParams(DialogParams params) {
        this.params = params;
    }

    @Override
    public void create() {
        super.create();
        // FLAG_NOT_TOUCH_MODAL sends touches outside the dialog to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xEE263238);
        int pad = DisplayUtil.dp2px(12);
        layout.setPadding(pad, pad, pad, pad);
        fill();
    }

    protected void fill() {
        // Clearing first lets fill() run again without duplicating rows.
        layout.removeAllViews();
        build();
        // The close button carries no tag, so clicking it only closes.
        addButton(ResConstants.CLOSE);
    }

    protected abstract void build();

    protected TextView addText(String text) {
        TextView textView = new TextView(view.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        layout.addView(textView);
        return textView;
    }

    protected Button addButton(String text) {
        Button button = new Button(view.getContext());
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    protected Button addOpenButton(String text, int type) {
        Button button = addButton(text);
        // The Integer tag is what onClick reads to open that dialog type.
        button.setTag(type);
        return button;
    }

    protected EditText addInput(String hint, String value, boolean number) {
        EditText input = new EditText(view.getContext());
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.LTGRAY);
        input.setHint(hint);
        input.setText(value);
        if (number) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        layout.addView(input);
        return input;
    }

    /**
     * Parses the trimmed text: " 250 " gives 250. Empty, non-numeric or out-of-int-range text
     * throws NumberFormatException and gives 0.
     */
    protected static int number(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The plan these params name, or a new one.
     */
    protected PlanRecord record() {
        // Without a params record, each call builds a fresh PlanRecord, so changes to one returned
        // record are not seen by the next call.
        return params != null && params.record != null ? params.record : new PlanRecord();
    }

    /**
     * Sends the plan of these params, or a new one, with the given keys and values changed.
     */
    protected void savePlan(Object... pairs) {
        PlanRecord record = record();
        try {
            JSONObject json = record.toJson();
            // A record with a positive id also sends it as mIds. A new record (id 0) leaves mIds
            // out unless a pair sets it.
            if (record.id > 0) {
                json.put("mIds", record.id);
            }
            // Pairs alternate key and value and are applied after toJson, so they override keys
            // the record wrote. For example, ("planName", "A", "mIds", 3) sets planName to "A" and
            // mIds to 3. An odd count fails on the last key, and the catch below then skips
            // sending.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            planListener.savePlan(json.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void close() {
        dialogListener.hideFloating(type);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // An Integer tag opens that dialog type with these same params before this dialog
            // closes.
            dialogListener.showFloating((Integer) v.getTag(), params);
        }
        close();
    }
}
