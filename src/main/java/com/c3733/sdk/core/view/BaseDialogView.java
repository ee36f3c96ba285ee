/*
 * Provides a base frame for SDK dialog views that ties subclass hooks to the view's window
 * lifecycle and scales lengths from a 750-wide design.
 */
package com.c3733.sdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.c3733.sdk.core.util2.ScreenMetrics;

public abstract class BaseDialogView extends FrameLayout implements View.OnClickListener {

    public int screenHeight;

    public BaseDialogView(Activity activity) {
        super(activity);
        // onPrepare runs inside the base constructor, before any subclass field initialisers, so
        // subclass fields are still unset when it runs.
        onPrepare();
    }

    protected abstract void onPrepare();

    protected abstract void onAttach(Context context);

    protected abstract void onDetach(Context context);

    public abstract void finish();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach(getContext());
    }

    /**
     * A length on a 750-wide design, scaled to the screen's short edge.
     */
    public int getPixelWith750(int px) {
        // Multiplies before dividing to keep precision: 30 on a 1080 short edge gives 30 * 1080 /
        // 750 = 43.
        return px * ScreenMetrics.getShortEdge(false) / 750;
    }
}
