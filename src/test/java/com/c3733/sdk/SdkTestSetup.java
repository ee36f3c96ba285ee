/*
 * Provides the base set-up for Robolectric tests. Before each test it clears the static instance
 * field of each listed SDK singleton by reflection, resets other shared static state, starts a
 * stub server, points HttpUtil at it, and builds a fresh Activity; after each test it stops the
 * server. Its helpers run the main looper until a condition holds, search view trees for visible
 * text or hints, list the views added to the activity's window manager, build zips in memory, and
 * read the last toast.
 */
package com.c3733.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.bean.SdkParam;
import com.c3733.sdk.core.floating.clicker.state.StateNotifier;
import com.c3733.sdk.core.util.HttpUtil;
import com.c3733.sdk.stub.StubServer;
import com.c3733.sdk.tracking.TrackingSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shared set-up: fresh SDK singletons, the stub back end, and a game Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSetup {

    protected StubServer server;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // and the test fails before it starts. Nulling the field keeps one test's singleton from
        // carrying into the next.
        for (String name : new String[]{"com.c3733.sdk.GameSDK", "com.c3733.sdk.core.manager.SdkManager",
                "com.c3733.sdk.core.manager.TrackingBridge", "com.c3733.sdk.core.manager.CloudUtil",
                "com.c3733.sdk.core.manager.ChannelReader", "com.c3733.sdk.core.manager.GameScriptLoader",
                "com.c3733.sdk.core.floating.clicker.FloatingManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        StateNotifier.clear();
        CoreApi.setUserInfo(null);
        CoreApi.getCoreApi().setParams(null);
        DeviceInfo.getInstance().config = null;
        TrackingSdk.calls.clear();
        server = new StubServer();
        // Set after the server starts, so every request made during this test reaches this run's
        // stub.
        HttpUtil.baseUrl = server.url();
        // Built after all the resets, so nothing the Activity triggers sees the previous test's
        // state.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SdkParam param() {
        SdkParam param = new SdkParam();
        param.appId = "app1";
        param.appKey = "key1";
        param.channelId = "ch-param";
        param.cipherKey = "k3y!".toCharArray();
        param.sdkVersionCode = 7;
        param.gameInfo.id = "g42";
        param.gameInfo.name = "game";
        param.gameInfo.key = "gk";
        return param;
    }

    /** Starts the SDK and waits for its tracking-init answer. */
    protected void initSdk() {
        GameSDK.defaultSDK().init(activity, param());
        // config is only read here for being non-null, which marks the tracking-init reply as
        // handled.
        waitFor(() -> DeviceInfo.getInstance().config != null);
    }

    /** Runs the main thread's tasks until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The five seconds are wall time, not looper time; background threads such as HttpUtil's
        // run in real time while the loop polls.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // idle runs every task already due on the main looper, which is where HttpUtil and
            // LoadingDialogUtil post their work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The shown view under root whose text (or hint) is text, or null. */
    public static TextView find(View root, String text) {
        // A hidden node hides its whole subtree, because its children are never visited.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        // The loop condition also covers views that are not groups, which run zero iterations. The
        // search is depth-first, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views added to the game Activity's WindowManager. */
    protected List<View> windows() {
        // Lists only views added through this Activity's window manager, in the order the shadow
        // recorded them.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The shown view in the game's windows whose text is text, or null. */
    protected TextView findInWindows(String text) {
        for (View window : windows()) {
            TextView found = find(window, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A zip of the given entry names and contents, in turn. */
    public static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the bytes are read.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Arguments alternate name then content, and the count must be even; for example,
            // zip("a.js", "x") yields one entry.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                // getBytes uses the platform default charset.
                out.write(namesAndContents[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast built with a custom TextView reports that view's text; any other toast falls
        // back to the shadow's recorded text.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
