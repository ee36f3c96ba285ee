/*
 * The bar is built in create(): a label followed by five buttons in a horizontal row, all sharing
 * this click listener. onClick tells the buttons apart by identity. The fold button shows or hides
 * the four action buttons, while the label and the fold button stay visible. The bar registers
 * with StateNotifier so the run button's text follows the state. actionCallback and planListener
 * must be set before those buttons are clicked.
 */
package com.c3733.sdk.core.floating;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.controller.dialog.PlanListDialog;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;
import com.c3733.sdk.core.floating.clicker.state.StateNotifier;

/**
 * The plan bar: the selected point, and buttons to add a tap or a swipe, run or stop, open the
 * plan settings and fold the bar.
 */
public class ListItem extends FloatingItem implements View.OnClickListener {

    private ListActionCallback actionCallback;
    private LinearLayout bar;
    private TextView label;
    private Button addTap;
    private Button addSwipe;
    private Button run;
    private Button settings;
    private Button fold;

    public void setActionCallback(ListActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void create() {
        super.create();
        bar = new LinearLayout(hostInfo.activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xCC000000);
        view = bar;
        label = new TextView(hostInfo.activity);
        label.setTextColor(Color.WHITE);
        bar.addView(label);
        addTap = button("点击");
        addSwipe = button("滑动");
        run = button("运行");
        settings = button("设置");
        fold = button("收起");
        // Overrides the base top-left gravity, so the bar is centred horizontally at the top and x
        // offsets from the centre.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        StateNotifier.register(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
        // Sets the run text for the current state at once, without waiting for a notification.
        update();
    }

    private Button button(String text) {
        Button button = new Button(hostInfo.activity);
        button.setText(text);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == addTap || v == addSwipe) {
            // A tap is added as type 1 and a swipe as type 2, matching updatePoint, which labels
            // type 2 as a swipe.
            PlanListDialog.addPoint(planListener, v == addTap ? 1 : 2);
        } else if (v == run) {
            actionCallback.toggleRun();
        } else if (v == settings) {
            actionCallback.openSettings();
        } else {
            // Any other view is the fold button. It uses addTap's visibility as the expanded
            // state: visible collapses the bar, hidden expands it.
            setExpanded(addTap.getVisibility() != View.VISIBLE);
        }
    }

    public void updatePoint(TouchPoint point, boolean expand) {
        // For example, index 3 with type 2 shows "触点3 滑动"; every type other than 2 is labelled as
        // a tap.
        label.setText("触点" + point.getIndex() + (point.getType() == 2 ? " 滑动" : " 点击"));
        if (expand) {
            setExpanded(true);
        }
    }

    public void collapse() {
        setExpanded(false);
    }

    /**
     * Only the four action buttons change visibility, so the fold button can always expand the bar
     * again.
     */
    private void setExpanded(boolean expanded) {
        int visibility = expanded ? View.VISIBLE : View.GONE;
        addTap.setVisibility(visibility);
        addSwipe.setVisibility(visibility);
        run.setVisibility(visibility);
        settings.setVisibility(visibility);
        fold.setText(expanded ? "收起" : "展开");
    }

    void update() {
        run.setText(FloatingManager.getInstance().isStopped() ? "运行" : "停止");
    }
}
