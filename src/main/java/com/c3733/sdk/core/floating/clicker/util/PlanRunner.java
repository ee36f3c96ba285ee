/*
 * Replays a plan as a chain of delayed tasks on a main-thread Handler. start() copies and sorts
 * the points, clears the stopped flag and schedules the first point after any timer wait. Each
 * task checks FloatingManager's stopped flag: if set it calls onStop, otherwise step() injects
 * that point's touch and schedules the next. After the last point, step() counts a round and
 * either waits planLooperTime before restarting or ends with onStop. stop() sets the flag and
 * drops pending tasks, so stopping through it never reaches onStop.
 */
package com.c3733.sdk.core.floating.clicker.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.listener.OnStateListener;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.model.TouchPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Replays a plan's points on the host Activity, in index order, each after its delay, for the
 * record's rounds (one round without a record). It ends once FloatingManager is stopped.
 */
public class PlanRunner {

    private static final PlanRunner instance = new PlanRunner();
    private Handler handler;
    private PlanRecord record;
    private List<TouchPoint> points;
    private OnStateListener listener;
    private int round;

    public static PlanRunner getInstance() {
        return instance;
    }

    public void start(PlanRecord record, List points, OnStateListener listener) {
        // Clears any earlier run's pending tasks first, so two runs never interleave.
        stop();
        this.record = record;
        // Copying keeps the sort from reordering the caller's list. Its elements must be
        // TouchPoints.
        this.points = new ArrayList<TouchPoint>(points);
        Collections.sort(this.points);
        this.listener = listener;
        round = 0;
        handler = new Handler(Looper.getMainLooper());
        FloatingManager.getInstance().setStopped(false);
        // The first task waits for the timer delay plus point 0's own delay.
        later(0, startDelay());
    }

    public void stop() {
        FloatingManager.getInstance().setStopped(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With startMode 2, the time until the next startTime (HH:mm); otherwise none.
     */
    private long startDelay() {
        if (record == null || record.startMode != 2) {
            return 0;
        }
        try {
            String[] parts = record.startTime.split(":");
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long delay = calendar.getTimeInMillis() - now;
            // A time already past today moves to tomorrow. At 22:00, "21:30" gives minus 30
            // minutes plus 24 hours, which is 23.5 hours. Text without a colon or with non-numeric
            // parts throws here, and the catch starts the run at once.
            return delay < 0 ? delay + 24 * 3600 * 1000L : delay;
        } catch (Exception e) {
            return 0;
        }
    }

    private void later(final int index, long wait) {
        // The wait is added to the delay of the point about to run. At the end of a round (index
        // equal to size) only the wait counts. A planLooperTime of 1000 and a first-point delay of
        // 500 give 1500 ms.
        long delay = wait + (index < points.size() ? points.get(index).getDelay() : 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read only when the task fires, so setStopped(true) set elsewhere
                // ends the run at the next task.
                if (FloatingManager.getInstance().isStopped()) {
                    listener.onStop();
                } else {
                    step(index);
                }
            }
        }, delay);
    }

    private void step(int index) {
        if (index < points.size()) {
            dispatch(points.get(index));
            later(index + 1, 0);
            return;
        }
        round++;
        // The run ends with no points, with no record (one round only), or when looperType 0 has
        // done looperCount rounds; looperCount 3 stops after round 3. looperType 1 loops until
        // stopped.
        if (points.isEmpty() || record == null || (record.looperType == 0 && round >= record.looperCount)) {
            listener.onStop();
        } else {
            later(0, record.planLooperTime);
        }
    }

    /**
     * A tap sends down and up at one place, duration apart. A swipe adds a move to its end
     * position halfway, so a duration of 300 stamps the move at +150 and the up at +300. All
     * events are dispatched at once; the times are only stamps, and swipes need an end position.
     */
    private void dispatch(TouchPoint point) {
        Activity activity = FloatingManager.getInstance().getActivity();
        int[] from = point.getPosition();
        int[] to = point.getType() == 2 ? point.getEndPosition() : from;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, down, MotionEvent.ACTION_DOWN, from);
        if (point.getType() == 2) {
            touch(activity, down, down + point.getDuration() / 2, MotionEvent.ACTION_MOVE, to);
        }
        touch(activity, down, down + point.getDuration(), MotionEvent.ACTION_UP, to);
    }

    private static void touch(Activity activity, long downTime, long time, int action, int[] position) {
        // Builds an event with meta state 0 at the given pixel coordinates. It is recycled after
        // dispatch, which returns it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, position[0], position[1], 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
