package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PopupHolder extends Dialog {

    public PopupHolder(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setOnKeyListener(keyListener);
    }

    /**
     * Style 0 is plain: no frame behind the content.
     */
    public void setStyle(int style) {
        if (style == 0) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Shows view at gravity; the view takes focus so that it gets the keys.
     */
    public void showAt(View view, int gravity) {
        setContentView(view);
        getWindow().setGravity(gravity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        show();
    }
}
