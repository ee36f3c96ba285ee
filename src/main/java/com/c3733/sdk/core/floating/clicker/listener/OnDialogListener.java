/*
 * Opens and hides floating dialogs by type. Dialogs call showFloating with their params and
 * hideFloating with their own type.
 */
package com.c3733.sdk.core.floating.clicker.listener;

import com.c3733.sdk.core.floating.clicker.config.DialogParams;

public interface OnDialogListener {

    void showFloating(int type, DialogParams params);

    void hideFloating(int type);

    void onDismiss();
}
