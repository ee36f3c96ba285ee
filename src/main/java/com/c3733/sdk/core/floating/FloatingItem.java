/*
 * Base for every clicker window. The owner first injects the WindowManager, host info and
 * listeners through the setters. A subclass's create() calls super.create() and then sets view.
 * show(), hide() and relayout() check the view's parent, so calling them again or out of order
 * does no harm to the WindowManager.
 */
package com.c3733.sdk.core.floating;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.core.floating.clicker.config.HostInfo;
import com.c3733.sdk.core.floating.clicker.listener.OnDialogListener;
import com.c3733.sdk.core.floating.clicker.listener.OnPlanListener;
import com.c3733.sdk.core.floating.clicker.listener.OnRecordListener;

/**
 * A window of the clicker: its view, added to the host Activity's WindowManager while shown.
 */
public abstract class FloatingItem {

    public View view;
    /**
     * Must be set before show(), hide() or relayout().
     */
    protected WindowManager windowManager;
    protected HostInfo hostInfo;
    protected OnDialogListener dialogListener;
    protected OnPlanListener planListener;
    protected OnRecordListener recordListener;
    protected WindowManager.LayoutParams layoutParams;

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setPlanListener(OnPlanListener planListener) {
        this.planListener = planListener;
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void create() {
        // TYPE_APPLICATION ties the window to the host app. NOT_FOCUSABLE leaves key focus with
        // the game, and NOT_TOUCH_MODAL passes touches outside this window to the windows behind
        // it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // With a top-left origin, x and y are pixel offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public void show() {
        // Adding a view that is already attached would throw, so show() does nothing while the
        // view has a parent.
        if (view.getParent() == null) {
            windowManager.addView(view, layoutParams);
        }
    }

    public void hide() {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    /**
     * Only an attached view can be updated. When the view is detached, changed params take effect
     * at the next show(), which passes layoutParams.
     */
    protected void relayout() {
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * Returns the stored layout offset, not a measured on-screen position.
     */
    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }
}
