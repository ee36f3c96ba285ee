/*
 * Robolectric tests for the web page activity and the JavaScript bridge it registers under the
 * name "box". openPage starts the activity with a url extra, finds the WebView as the first child
 * of the content view, checks that it loaded that url and keeps the registered bridge, so every
 * test calls it before touching page or bridge. The tests then drive the bridge directly: closing
 * the page, building the auth JSON, logging out, showing the loading dialog from a worker thread,
 * launching apps and opening a browser.
 */
package com.c3733.sdk.core.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.SdkInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class BoxWebActivityTest extends SdkTestSetup {

    private BoxWebActivity page;
    private BoxJSBridge bridge;

    /**
     * The SDK is initialised before the activity is built, and the bridge can only be fetched
     * after setup() has taken the activity through its lifecycle and the WebView exists.
     */
    private void openPage() {
        initSdk();
        Intent intent = new Intent(activity, BoxWebActivity.class).putExtra("url", "http://127.0.0.1/user");
        page = Robolectric.buildActivity(BoxWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/user", shadow.getLastLoadedUrl());
        // The cast fails if the object registered as "box" is not a BoxJSBridge.
        bridge = (BoxJSBridge) shadow.getJavascriptInterface("box");
    }

    @Test
    public void pageLoadsItsUrlAndClosesThroughTheBridge() {
        openPage();
        // The test waits for isFinishing instead of checking at once, so a close posted to the
        // main thread still passes.
        bridge.close(false);
        waitFor(() -> page.isFinishing());
    }

    @Test
    public void authInfoCarriesTheSessionAndActivity() throws Exception {
        openPage();
        // With no session set, the token field is present and empty rather than missing.
        assertEquals("", new JSONObject(bridge.getAuthInfo()).getString("token"));
        UserInfo user = new UserInfo();
        user.token = "tk";
        CoreApi.setUserInfo(user);
        // A bridge built with activity id 3, a title and a game name adds those three fields; the
        // bridge from openPage, built without them, leaves activityId out, as the last check of
        // this block shows.
        JSONObject info = new JSONObject(new BoxJSBridge(page, 3, "春节", "game").getAuthInfo());
        assertEquals("ch-param", info.getString("channel"));
        assertEquals("tk", info.getString("token"));
        assertEquals(DeviceInfo.getUuid(), info.getString("uuid"));
        assertEquals(SdkInfo.getInstance().versionCode, info.getInt("versionCode"));
        // useEwm comes back as the string "1", not as a number.
        assertEquals("1", info.getString("useEwm"));
        assertEquals(3, info.getInt("activityId"));
        assertEquals("春节", info.getString("activityTitle"));
        assertEquals("game", info.getString("gameName"));
        assertFalse(new JSONObject(bridge.getAuthInfo()).has("activityId"));

        // After logout the stored user is null and getToken returns an empty string, not null.
        bridge.logout();
        assertNull(CoreApi.getUserInfo());
        assertEquals("", bridge.getToken());
    }

    @Test
    public void loadingAskedOffTheMainThreadShowsOnIt() throws Exception {
        openPage();
        // The thread is joined and the dialog is still awaited afterwards, because the dialog
        // shows on the main thread and not on the calling one.
        Thread thread = new Thread(() -> bridge.showLoadingDialog());
        thread.start();
        thread.join();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void openAppStartsAnInstalledAppOrSaysItFailed() {
        openPage();
        // Without WeChat installed, openWechat fails with the same toast as openApp;
        // ShadowToast.reset clears it so the next check cannot see the earlier toast.
        bridge.openWechat();
        waitFor(() -> ResConstants.OPEN_APP_FAILED.equals(lastToast()));
        ShadowToast.reset();
        bridge.openApp("com.example.missing");
        // Unlike the wait above, this check runs at once, so openApp shows its failure toast
        // before returning.
        assertEquals(ResConstants.OPEN_APP_FAILED, lastToast());

        // Registering an activity with a MAIN/LAUNCHER filter makes the package launchable, and
        // openApp then starts exactly that component.
        ComponentName main = new ComponentName("com.example.box", "com.example.box.Main");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(main, filter);
        bridge.openApp("com.example.box");
        assertEquals(main, shadowOf(page).getNextStartedActivity().getComponent());
    }

    @Test
    public void openInBrowserWithoutAViewerShowsTheMessage() {
        openPage();
        // With no activity for the view intent, openInBrowser returns false and shows the given
        // text in an alert dialog.
        assertFalse(bridge.openInBrowser("http://127.0.0.1/a", "请安装浏览器"));
        assertEquals("请安装浏览器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
