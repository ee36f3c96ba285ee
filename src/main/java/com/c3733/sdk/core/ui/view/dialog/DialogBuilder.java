/*
 * Adds to the platform AlertDialog builder a single call that sets the title, the message and a
 * positive button that only closes the dialog.
 */
package com.c3733.sdk.core.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.core.res.ResConstants;

public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setMessage(String title, String message, String buttonText) {
        setTitle(title);
        setMessage(message);
        // An empty or null button text falls back to the shared OK label, and the null listener
        // leaves the button with nothing to do but close.
        setPositiveButton(TextUtils.isEmpty(buttonText) ? ResConstants.OK : buttonText, null);
        return this;
    }
}
