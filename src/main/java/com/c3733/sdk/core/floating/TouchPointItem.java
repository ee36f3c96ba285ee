/*
 * Shows one plan point as a round, numbered floating marker and lets the user move it. refresh()
 * centres the window on the point's start or end position, labels it with the index and colours
 * it: blue for type 1, red for an end marker, green otherwise. onTouch drags the window and, on
 * release, writes the new centre back into the TouchPoint and reports it through the
 * OnPointListener. onLongClick opens the point's settings dialog.
 */
package com.c3733.sdk.core.floating;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.floating.clicker.config.DialogParams;
import com.c3733.sdk.core.floating.clicker.listener.OnPointListener;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;
import com.c3733.sdk.core.floating.clicker.view.TouchPointView;
import com.c3733.sdk.core.common.DisplayUtil;

/**
 * The marker of a point (or of a swipe's end), centred on its position: dragged to move it, a long
 * press opens its settings.
 */
public class TouchPointItem extends FloatingItem implements View.OnTouchListener, View.OnLongClickListener {

    /**
     * Marker side in pixels. Half of it is the offset between the window's corner and the point's
     * centre.
     */
    private final int size = DisplayUtil.dp2px(40);
    private TouchPoint point;
    private boolean end;
    private OnPointListener pointListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public TouchPointItem(TouchPointView view) {
        this.view = view;
    }

    public void setPointListener(OnPointListener pointListener) {
        this.pointListener = pointListener;
    }

    @Override
    public void create() {
        super.create();
        layoutParams.width = layoutParams.height = size;
        view.setOnTouchListener(this);
        view.setOnLongClickListener(this);
    }

    public void setPoint(TouchPoint point) {
        this.point = point;
        refresh();
    }

    /**
     * With start true the marker follows the point's start position. With false it becomes the
     * swipe's end marker, read from getEndPosition() and drawn red.
     */
    public void setEndPoint(TouchPoint point, boolean start) {
        end = !start;
        setPoint(point);
    }

    public TouchPoint getPoint() {
        return point;
    }

    public void refresh() {
        // Turns the centre into the window's corner. For example, position (500, 300) with a size
        // of 120 px puts the window at (440, 240).
        int[] position = end ? point.getEndPosition() : point.getPosition();
        layoutParams.x = position[0] - size / 2;
        layoutParams.y = position[1] - size / 2;
        ((TouchPointView) view).setText(String.valueOf(point.getIndex()));
        ((GradientDrawable) view.getBackground()).setColor(point.getType() == 1 ? 0xCC2196F3 : end ? 0xCCF44336 : 0xCC4CAF50);
        relayout();
    }

    public void setEditable(boolean editable) {
        view.setEnabled(editable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores where the finger sits inside the window, so the marker keeps that offset
                // while it is dragged. Returning false leaves long-press detection running.
                downX = event.getRawX() - layoutParams.x;
                downY = event.getRawY() - layoutParams.y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int x = (int) (event.getRawX() - downX);
                int y = (int) (event.getRawY() - downY);
                // Movement within the touch slop is ignored until a drag starts, so a slightly
                // shaky press still counts as a long press. Once dragging is set, every move is
                // followed.
                if (!dragging && Math.hypot(x - layoutParams.x, y - layoutParams.y) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    return false;
                }
                dragging = true;
                // Stops a long press from firing, so the settings dialog does not open at the end
                // of a drag.
                v.cancelLongPress();
                layoutParams.x = x;
                layoutParams.y = y;
                relayout();
                return true;
            case MotionEvent.ACTION_UP:
                // A press without a drag is not consumed and leaves the point's position
                // unchanged.
                if (!dragging) {
                    return false;
                }
                // Converts the window's corner back into the centre, the inverse of refresh().
                int[] position = {layoutParams.x + size / 2, layoutParams.y + size / 2};
                if (end) {
                    point.setEndPosition(position);
                } else {
                    point.setPosition(position);
                }
                if (pointListener != null) {
                    // A finished drag is reported with active true; without a listener, only the
                    // TouchPoint is updated.
                    pointListener.updatePlanState(true, point);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DialogParams params = new DialogParams();
        params.point = point;
        // Swipes (type 2) open dialog type 12 and all other points open type 7. Each gets params
        // carrying this point.
        dialogListener.showFloating(point.getType() == 2 ? 12 : 7, params);
        return true;
    }
}
