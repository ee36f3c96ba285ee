/*
 * Exercises the floating auto-clicker end to end on a Robolectric activity that records every
 * touch it receives. Each test shows the clicker, then drives it only by clicking visible labels
 * in the window-manager views. Tests add tap and swipe points, save plans through SpUtil, and run
 * them while advancing the main looper by fixed durations, then compare the recorded touches as
 * text.
 */
package com.c3733.sdk.core.floating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;
import com.c3733.sdk.core.floating.clicker.util.SpUtil;
import com.c3733.sdk.core.floating.clicker.view.TouchPointView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FloatingMainTest extends SdkTestSetup {

    public static class TouchActivity extends Activity {
        final List<String> touches = new ArrayList<>();

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Each touch is recorded as its masked action code followed by integer coordinates, so
            // a tap at (540, 1170) reads "0@540,1170 1@540,1170", where 0 is DOWN, 1 is UP and 2
            // is MOVE.
            touches.add(ev.getActionMasked() + "@" + (int) ev.getX() + "," + (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        }
    }

    private static final String TIP = "新触点默认在这生成，长按可设置属性";
    private TouchActivity game;

    @Before
    public void showClicker() {
        game = Robolectric.buildActivity(TouchActivity.class).setup().get();
        // Replacing the base activity makes windows() and findInWindows search this game's window
        // manager.
        activity = game;
        FloatingManager.getInstance().show(game);
    }

    private void click(String text) {
        findInWindows(text).performClick();
        // Calling waitFor with an always-true condition just runs the main looper's pending tasks
        // once.
        waitFor(() -> true);
    }

    private List<TouchPointView> points() {
        List<TouchPointView> points = new ArrayList<>();
        for (View window : windows()) {
            // Only point views that are still attached, meaning they have a parent, are counted.
            if (window instanceof TouchPointView && window.getParent() != null) {
                points.add((TouchPointView) window);
            }
        }
        return points;
    }

    private void addPoint(String kind) {
        // Every new point is added through the ball menu: open it, start a new plan, then pick the
        // kind.
        click("连点");
        click("新建方案");
        click(kind);
    }

    private void addTapAndSwipe() {
        addPoint("点击");
        addPoint("滑动");
    }

    private List<PlanRecord> records() {
        // Saved records are read per package name, the same key used for the tip flag.
        return SpUtil.getInstance().getRecords(game.getPackageName());
    }

    /** A plan of a tap and a swipe, saved as "日常" with two rounds. */
    private void savePlan() {
        addTapAndSwipe();
        // Opens the settings to save a loop count of 2, then reopens them to save the plan under a
        // name.
        click("设置");
        click("循环设置");
        findInWindows("循环次数").setText("2");
        click("保存");
        click("设置");
        click("保存方案");
        findInWindows("方案名称").setText("日常");
        click("保存");
    }

    private List<String> pointTexts() {
        List<String> texts = new ArrayList<>();
        for (TouchPointView point : points()) {
            texts.add(point.getText().toString());
        }
        return texts;
    }

    @Test
    public void ballOpensTheMenu() {
        assertNotNull(findInWindows("连点"));
        click("连点");
        assertNotNull(findInWindows("新建方案"));
    }

    @Test
    public void addingPointsShowsThemTheBarAndTheTipOnce() {
        addPoint("点击");
        assertNotNull(findInWindows(TIP));
        // After three seconds of looper time the tip must be gone, and the next point must not
        // bring it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(findInWindows(TIP));
        addPoint("滑动");
        assertNull(findInWindows(TIP));
        // The test expects three point views for one tap and one swipe.
        assertEquals(3, points().size());
        assertNotNull(findInWindows("运行"));
        // The tip flag is stored per package, which is why only the first point showed the tip.
        assertTrue(SpUtil.getInstance().isTipShown(game.getPackageName()));
    }

    @Test
    public void savedPlanComesBackAndRestoresItsPoints() {
        savePlan();
        assertEquals(1, records().size());
        PlanRecord record = records().get(0);
        assertEquals("日常", record.name);
        assertEquals(2, record.looperCount);
        assertEquals(2, record.points.size());

        addPoint("点击");
        click("设置");
        click("保存方案");
        findInWindows("方案名称").setText("乙");
        click("保存");
        // Records keep their save order, so the first saved plan stays at index 0.
        assertEquals(List.of("日常", "乙"), List.of(records().get(0).name, records().get(1).name));
        // The second plan holds the earlier tap and swipe plus the new tap, so three entries,
        // because saving leaves the on-screen points in place.
        assertEquals(3, records().get(1).points.size());

        assertEquals(4, points().size());
        click("连点");
        click("我的方案");
        click("日常");
        // Loading a saved plan replaces the four on-screen points with that plan's three views.
        assertEquals(3, points().size());
    }

    @Test
    public void runningDispatchesEachRoundThenUnlocks() {
        savePlan();
        // New points are expected at the screen centre, so every tap lands at (x, y).
        int x = game.getResources().getDisplayMetrics().widthPixels / 2;
        int y = game.getResources().getDisplayMetrics().heightPixels / 2;
        // The swipe is expected to end 80 dp right of its start, with one MOVE event there before
        // UP.
        int end = x + com.c3733.sdk.core.common.DisplayUtil.dp2px(80);
        click("运行");
        // While a run is in progress the first point is disabled, and it must be enabled again
        // once both rounds finish.
        assertFalse(points().get(0).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String tap = "0@" + x + "," + y + " 1@" + x + "," + y;
        String swipe = " 0@" + x + "," + y + " 2@" + end + "," + y + " 1@" + end + "," + y;
        // Two rounds, each a tap then a swipe, match the loop count of 2 saved by savePlan.
        assertEquals(tap + swipe + " " + tap + swipe, String.join(" ", game.touches));
        assertTrue(points().get(0).isEnabled());

        game.touches.clear();
        click("运行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click("停止");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stopping after 600 ms leaves only the first tap recorded, so the swipe must not have
        // started by then.
        assertEquals(tap, String.join(" ", game.touches));

        game.touches.clear();
        click("运行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click("运行中");
        click("确定");
        click("运行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The expected sequence is the interrupted run's single tap followed by two full rounds
        // from the new run.
        assertEquals(tap + " " + tap + swipe + " " + tap + swipe, String.join(" ", game.touches));
    }

    @Test
    public void aPlanOfTapsShowsTheBarAndRunsAfterADeletion() {
        addPoint("点击");
        addPoint("点击");
        addPoint("点击");
        assertNotNull(findInWindows("运行"));
        // Long-pressing the first point opens its menu; deleting there removes the point and
        // renumbers the rest as 1 and 2.
        points().get(0).performLongClick();
        waitFor(() -> true);
        click("删除");
        assertEquals(List.of("1", "2"), pointTexts());
        click("运行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int x = game.getResources().getDisplayMetrics().widthPixels / 2;
        int y = game.getResources().getDisplayMetrics().heightPixels / 2;
        int shifted = x + com.c3733.sdk.core.common.DisplayUtil.dp2px(15);
        // After the deletion, the first remaining point fires 15 dp right of centre, then the
        // second fires at the centre.
        assertEquals("0@" + shifted + "," + y + " 1@" + shifted + "," + y + " 0@" + x + "," + y + " 1@" + x + "," + y,
                String.join(" ", game.touches));
    }

    @Test
    public void brokenPlanJsonSavesNothing() {
        addTapAndSwipe();
        // Reaches the FloatingMain behind the ball's click listener in order to call savePlan
        // directly.
        FloatingMain main = (FloatingMain) ((BallItem) shadowOf(findInWindows("连点")).getOnClickListener()).dialogListener;
        // An empty string and a truncated object must both fail to parse and leave the records
        // empty.
        main.savePlan("", true);
        main.savePlan("{\"planName\": ", true);
        waitFor(() -> true);
        assertTrue(records().isEmpty());
    }

    @Test
    public void deletingASavedRecordRemovesItFromTheList() {
        savePlan();
        click("连点");
        click("我的方案");
        // Each saved record has a delete control labelled with the plan name, and confirming
        // removes the record from storage and from the list.
        click("删除 日常");
        click("确定");
        assertTrue(records().isEmpty());
        assertNull(findInWindows("日常"));
    }
}
