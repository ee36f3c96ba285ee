/*
 * Tests what SDK start-up does with the server's answers and the launch intent: the tracking
 * config, the cloud and debug extras, the notice dialog, screen broadcasts and the channel
 * fallback. Each test sets up the stub server or the activity before initSdk, because start-up
 * reads these. TrackingSdk.calls maps each call name to its arguments, so tests can check both
 * what was reported and that nothing was.
 */
package com.c3733.sdk.core.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.ui.account.AccountViewTest;
import com.c3733.sdk.core.util2.ChannelUtil;
import com.c3733.sdk.tracking.TrackingSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends SdkTestSetup {

    @Test
    public void openTrackingConfigReachesTheTrackingSdk() throws Exception {
        server.trackingConfig = new JSONObject().put("open", true).put("platform", "ocean").put("app_key", "ak");
        // The activity is rebuilt with the cloud and debug extras before initSdk, so start-up sees
        // them: CloudUtil then reports running in the cloud and returns the debug value "1".
        activity = Robolectric.buildActivity(android.app.Activity.class,
                new Intent().putExtra("cloud", true).putExtra("debug", "1")).setup().get();
        initSdk();
        // The init call merges the server config (platform, app key) with the local channel, and
        // the debug extra "1" arrives as true.
        assertEquals("ocean", TrackingSdk.calls.get("init").get("platform"));
        assertEquals("ak", TrackingSdk.calls.get("init").get("app_key"));
        assertEquals("ch-param", TrackingSdk.calls.get("init").get("channel"));
        assertEquals(true, TrackingSdk.calls.get("init").get("is_debug"));
        assertTrue(CloudUtil.isInCloud());
        assertEquals("1", CloudUtil.getInstance().getDebugValue());

        server.addAccount("bob", "pw");
        // The first added account gets user id 10001; the login report comes in later, and
        // setUserUniqueID is expected with the same id.
        AccountViewTest.logIn("bob", "pw");
        waitFor(() -> TrackingSdk.calls.containsKey("login"));
        assertEquals("10001", TrackingSdk.calls.get("login").get("user_id"));
        assertEquals("10001", TrackingSdk.calls.get("setUserUniqueID").get("user_id"));
    }

    @Test
    public void closedTrackingConfigReportsNothing() {
        initSdk();
        server.addAccount("bob", "pw");
        AccountViewTest.logIn("bob", "pw");
        // Waiting for the user info means the login has finished before the check that no tracking
        // call was made.
        waitFor(() -> CoreApi.getUserInfo() != null);
        assertTrue(TrackingSdk.calls.isEmpty());
        assertFalse(CloudUtil.isInCloud());
    }

    @Test
    public void noticeShowsAForcedDialogThatOpensItsUrl() {
        // A resolve info for the view intent of the notice url is registered so that opening that
        // url resolves to an activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/notice"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        server.notice = "停服维护";
        server.noticeUrl = "http://127.0.0.1/notice";
        initSdk();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("停服维护", shadowOf(dialog).getMessage().toString());
        // The notice dialog cannot be cancelled; its positive button starts a view intent for the
        // notice url.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(Uri.parse("http://127.0.0.1/notice"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void noticeWithoutUrlOnlyCloses() {
        server.notice = "停服维护";
        initSdk();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Without a url, the button only closes the dialog and no toast appears.
        assertNull(lastToast());
    }

    @Test
    public void emptyNoticeShowsNothing() throws Exception {
        initSdk();
        // The sleep and the wait for exactly one notice request make sure the request was made
        // before checking that an empty notice shows no dialog.
        Thread.sleep(200);
        waitFor(() -> server.requests("notice").size() == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void screenStateFollowsTheBroadcasts() {
        initSdk();
        // SCREEN_OFF sets screenOff; USER_PRESENT, not SCREEN_ON, clears it.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> SdkManager.getInstance().screenState.screenOff);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> !SdkManager.getInstance().screenState.screenOff);
    }

    @Test
    public void channelFallsBackToTheParam() {
        initSdk();
        // With no channel in the APK, ChannelUtil falls back to the configured param "ch-param"
        // and an empty sub-channel.
        assertEquals("ch-param", ChannelUtil.getChannel());
        assertEquals("", ChannelUtil.getSubChannel());
    }
}
