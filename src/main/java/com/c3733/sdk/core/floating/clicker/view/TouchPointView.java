/*
 * The constructor sets up a white-outlined oval background and white, centred text, so the number
 * sits in the middle of the ring.
 */
package com.c3733.sdk.core.floating.clicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round marker showing a point's index.
 */
public class TouchPointView extends TextView {

    public TouchPointView(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The stroke width is in raw pixels, so the ring looks thinner on denser screens.
        circle.setStroke(2, Color.WHITE);
        setBackground(circle);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
