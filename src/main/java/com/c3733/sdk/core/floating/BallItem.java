/*
 * The ball's window is built in create(). super.create() has to run first, because it makes the
 * layoutParams that this method then sizes and positions. The ball registers with StateNotifier so
 * that its label and opacity follow the run state. Clicks and long presses go out through
 * dialogListener and ballListener, so both must be set before the ball is shown.
 */
package com.c3733.sdk.core.floating;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.config.DialogParams;
import com.c3733.sdk.core.floating.clicker.listener.OnBallListener;
import com.c3733.sdk.core.floating.clicker.state.StateNotifier;
import com.c3733.sdk.core.common.DisplayUtil;

/**
 * The floating ball: a tap opens the menu (or, while a plan runs, asks to stop it), a long press
 * closes the clicker.
 */
public class BallItem extends FloatingItem implements View.OnClickListener, View.OnLongClickListener {

    private OnBallListener ballListener;
    /**
     * Set by a tap while stopped and cleared only by collapse(); it drives the ball's opacity.
     */
    private boolean expanded;

    public void setBallListener(OnBallListener ballListener) {
        this.ballListener = ballListener;
    }

    @Override
    public void create() {
        super.create();
        TextView ball = new TextView(hostInfo.activity);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        ball.setBackground(circle);
        ball.setTextColor(Color.WHITE);
        ball.setGravity(Gravity.CENTER);
        ball.setOnClickListener(this);
        ball.setOnLongClickListener(this);
        view = ball;
        // A 56dp square, so the oval background draws as a circle.
        layoutParams.width = layoutParams.height = DisplayUtil.dp2px(56);
        // Starts at half the y of the clicker's default position.
        layoutParams.y = FloatingManager.getDefaultPosition()[1] / 2;
        // The notifier calls update() on state changes; ClosedTask clears all registrations when
        // the clicker closes.
        StateNotifier.register(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While stopped, a tap marks the ball expanded and asks for window 6; while running, it
        // asks for window 8 with a prompt to stop the plan.
        if (FloatingManager.getInstance().isStopped()) {
            expanded = true;
            update();
            dialogListener.showFloating(6, null);
        } else {
            DialogParams params = new DialogParams();
            params.message = "停止运行当前方案？";
            dialogListener.showFloating(8, params);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ballListener.onClosed();
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        expanded = false;
        update();
    }

    public void update() {
        ((TextView) view).setText(FloatingManager.getInstance().isStopped() ? "连点" : "运行中");
        view.setAlpha(expanded ? 1f : 0.7f);
    }
}
