/*
 * Keeps the clicker's shared state in a lazily created singleton. show() stores the host Activity,
 * reads the system status bar height into ScreenInfo, then builds a FloatingMain attached to that
 * Activity and resumes it. getActivity and the orientation, full-screen and default-position
 * helpers all read that stored Activity, so they need show() to have run. PlanRunner and
 * ConfirmDialog use the stopped flag to end a run.
 */
package com.c3733.sdk.core.floating.clicker;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import com.c3733.sdk.core.floating.FloatingMain;
import com.c3733.sdk.core.floating.clicker.config.ScreenInfo;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.util.SdkUtils;

/**
 * Starts the auto-clicker over a game Activity and holds its run state.
 */
public class FloatingManager {

    public interface RunCallback {
        void onPlanRun(PlanRecord record, int count);
    }

    private static FloatingManager instance;
    private Activity activity;
    /**
     * Starts true, so nothing counts as running until PlanRunner.start clears it.
     */
    private boolean stopped = true;
    private RunCallback runCallback;

    public static FloatingManager getInstance() {
        if (instance == null) {
            instance = new FloatingManager();
        }
        return instance;
    }

    public void show(Activity activity) {
        this.activity = activity;
        Resources res = activity.getResources();
        // getIdentifier returns 0 when the resource is missing, and the height then falls back to
        // 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        ScreenInfo.statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        FloatingMain main = new FloatingMain();
        main.attachActivity(activity);
        main.onResume();
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isFullScreen() {
        // Full screen is read from the FLAG_FULLSCREEN bit of the Activity window's flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int[] getDefaultPosition() {
        Activity activity = getInstance().activity;
        // The screen centre: a 1080x2400 screen gives (540, 1200).
        return new int[]{SdkUtils.getScreenWidth(activity) / 2, SdkUtils.getScreenHeight(activity) / 2};
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return stopped;
    }

    public RunCallback getRunCallback() {
        return runCallback;
    }

    public void setRunCallback(RunCallback runCallback) {
        this.runCallback = runCallback;
    }
}
