/*
 * A bare LinearLayout whose one constructor only passes the context upward.
 */
package com.c3733.sdk.core.floating.clicker.view;

import android.content.Context;
import android.widget.LinearLayout;

public class TimerView extends LinearLayout {

    public TimerView(Context context) {
        super(context);
    }
}
