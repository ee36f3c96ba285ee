/*
 * Tests the login form that GameSDK.login shows in a dialog: account login, automatic quick login,
 * wrong and empty passwords, stale tokens and keys, and answers that arrive after the dialog has
 * closed. open takes the AccountView out of the latest dialog's content view. submit adds the
 * account "alice"/"pw" and initialises the SDK before logging in, so its arguments decide the
 * outcome. DeviceInfo keeps the login type, account and user key between logins, and quick login
 * relies on them.
 */
package com.c3733.sdk.core.ui.account;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.model.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountViewTest extends SdkTestSetup {

    /**
     * The cast assumes the AccountView is the first child of the dialog's content view.
     */
    private static AccountView open() {
        GameSDK.defaultSDK().login();
        return (AccountView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private AccountView submit(String account, String password) {
        server.addAccount("alice", "pw");
        initSdk();
        return logIn(account, password);
    }

    /** Opens the form and logs in with it. */
    public static AccountView logIn(String account, String password) {
        // Other test classes call this to sign in, so the SDK must already be initialised and the
        // account already added to the server.
        AccountView view = open();
        waitFor(() -> true);
        view.accountInput.setText(account);
        view.passwordInput.setText(password);
        view.loginButton.performClick();
        return view;
    }

    @Test
    public void accountLoginThenQuickLogin() {
        submit("alice", "pw");
        // Account login fills the user from the server and stores login type 2 and the account
        // name.
        waitFor(() -> CoreApi.getUserInfo() != null);
        UserInfo user = CoreApi.getUserInfo();
        assertEquals("10001", user.userId);
        assertEquals("alice", user.nickname);
        assertTrue(user.verified);
        assertEquals(2, DeviceInfo.getLoginType());
        assertEquals("alice", DeviceInfo.getAccount());

        // Clearing the user and opening the form again makes it log in without input: the second
        // login request carries login_type "1", and type 1 is stored.
        CoreApi.setUserInfo(null);
        open();
        waitFor(() -> CoreApi.getUserInfo() != null);
        assertEquals("1", server.requests("login").get(1).optString("login_type"));
        assertEquals("10001", CoreApi.getUserInfo().userId);
        assertEquals(1, DeviceInfo.getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndSetsNothing() {
        // A wrong password shows the server's message as a toast, makes errorView visible and
        // leaves login type 0.
        AccountView view = submit("alice", "nope");
        waitFor(() -> view.errorView.getVisibility() == View.VISIBLE);
        assertEquals("账号或密码错误", lastToast());
        assertNull(CoreApi.getUserInfo());
        assertEquals(0, DeviceInfo.getLoginType());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        // An empty password is rejected before any request; the sleep gives a stray request time
        // to show up.
        submit("alice", "");
        Thread.sleep(200);
        assertTrue(server.requests("login").isEmpty());
    }

    @Test
    public void unknownTokenOffersRetry() {
        initSdk();
        UserInfo user = new UserInfo();
        // A token the server does not know makes the userInfo request fail and shows the retry
        // button; clicking it sends a second userInfo request.
        user.token = "stale";
        CoreApi.setUserInfo(user);
        AccountView view = open();
        waitFor(() -> view.retryButton.getVisibility() == View.VISIBLE);
        view.retryButton.performClick();
        waitFor(() -> server.requests("userInfo").size() == 2);
    }

    @Test
    public void refusedQuickLoginShowsTheFormThatSignsInAnew() {
        server.addAccount("alice", "pw");
        initSdk();
        // A stale user key for a known name makes quick login fail with the expired-login toast;
        // the form stays usable, and a fresh login stores a new key.
        DeviceInfo.setUsername("alice");
        DeviceInfo.setUserKey("stale");
        AccountView view = open();
        waitFor(() -> view.retryButton.getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals(View.VISIBLE, view.loginButton.getVisibility());
        view.accountInput.setText("alice");
        view.passwordInput.setText("pw");
        view.loginButton.performClick();
        waitFor(() -> CoreApi.getUserInfo() != null);
        assertNotEquals("stale", DeviceInfo.getUserKey());
    }

    @Test
    public void answerAfterCloseChangesNothing() throws Exception {
        AccountView view = submit("alice", "pw");
        // Dismissing the dialog marks the view cancelled; the login request still goes out, but
        // its answer sets no user.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(view.cancelled);
        waitFor(() -> server.requests("login").size() == 1);
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(CoreApi.getUserInfo());
    }
}
