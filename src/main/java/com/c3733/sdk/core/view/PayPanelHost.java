/*
 * Tracks two views in one RelativeLayout: the content added first, and an optional panel shown in
 * its place. swapView hides the content or removes the old panel, then adds the new panel with the
 * content's layout params. animate returns from the panel to the content, and destroy clears both.
 */
package com.c3733.sdk.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Holds the content view and at most one panel laid over it.
 */
public class PayPanelHost {

    private final RelativeLayout layout;
    private View content;
    private View panel;

    public PayPanelHost(RelativeLayout layout) {
        this.layout = layout;
    }

    public void add(View view, ViewGroup.LayoutParams lp, Animation outAnim, Animation inAnim) {
        content = view;
        layout.addView(view, lp);
        view.startAnimation(inAnim);
    }

    /**
     * Requires add to have run first, because the new panel copies the content's layout params.
     */
    public void swapView(View view, Animation outAnim, Animation inAnim) {
        View current = getCurrentView();
        current.startAnimation(outAnim);
        if (current == panel) {
            layout.removeView(panel);
        } else {
            current.setVisibility(View.GONE);
        }
        panel = view;
        layout.addView(view, new RelativeLayout.LayoutParams(content.getLayoutParams()));
        view.startAnimation(inAnim);
    }

    public boolean hasContent() {
        // True only while a panel is showing, not when the content alone is present.
        return panel != null;
    }

    public void animate(Animation outAnim, Animation inAnim) {
        // Requires a panel to be showing, which is the state hasContent reports as true.
        panel.startAnimation(outAnim);
        layout.removeView(panel);
        panel = null;
        content.setVisibility(View.VISIBLE);
        content.startAnimation(inAnim);
    }

    public View getCurrentView() {
        return panel != null ? panel : content;
    }

    public void removeView(View view) {
        layout.removeView(view);
        if (view == content) {
            content = null;
        }
    }

    public void destroy() {
        layout.removeAllViews();
        content = null;
        panel = null;
    }
}
