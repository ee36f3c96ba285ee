/*
 * Builds the login form in code, wraps it in a PopupHolder centred over the activity, and picks a
 * starting request in the constructor. Every request goes through send, which records the action,
 * params and callback so that retry can repeat the last one exactly. Callbacks reach back through
 * package-private members: StateHolder shows the form with an error or a retry button, and
 * handleUserInfo stores the user, reports the login to TrackingBridge and can close the popup.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.manager.TrackingBridge;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.util.HttpUtil;
import com.c3733.sdk.core.util.RequestParams;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.widget.dialog.PopupHolder;

import org.json.JSONObject;

/**
 * Sign-in over the game: a logged-in user is refreshed by token, a saved login is used for a
 * quick login, and otherwise the account and password form is shown.
 */
@SuppressLint("ViewConstructor")
public final class AccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Becomes true once the view is detached, and is never cleared.
     */
    boolean cancelled;
    final StateHolder stateHolder = new StateHolder();
    /**
     * Holds the user being refreshed or the saved credentials being replayed; it stays null when
     * the blank form is shown.
     */
    UserInfo userInfo;
    final EditText accountInput;
    final EditText passwordInput;
    final Button loginButton;
    final Button retryButton;
    final TextView errorView;
    private final ProgressBar progress;
    private final PopupHolder popup;
    private String lastAction;
    private JSONObject lastParams;
    private ResultCallback lastCallback;

    public AccountView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        accountInput = new EditText(activity);
        accountInput.setHint(ResConstants.accountHint);
        addView(accountInput);
        passwordInput = new EditText(activity);
        passwordInput.setHint(ResConstants.passwordHint);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(passwordInput);
        loginButton = new Button(activity);
        loginButton.setText(ResConstants.loginText);
        loginButton.setOnClickListener(this);
        addView(loginButton);
        errorView = new TextView(activity);
        errorView.setTextColor(Color.RED);
        errorView.setText(ResConstants.loginFailedText);
        addView(errorView);
        retryButton = new Button(activity);
        retryButton.setText(ResConstants.retryText);
        retryButton.setOnClickListener(this);
        addView(retryButton);
        progress = new ProgressBar(activity);
        addView(progress);
        // Starts with everything hidden; showForm(false) also hides error, retry and progress, and
        // send later turns the spinner on.
        showForm(false);
        popup = new PopupHolder(activity, true, null);
        popup.showAt(this, Gravity.CENTER);

        UserInfo current = CoreApi.getUserInfo();
        // A signed-in user takes priority over a saved login: with both present, only the token
        // refresh is sent.
        if (current != null) {
            userInfo = current;
            RequestParams params = SdkUtils.buildCommonParams("userInfo");
            params.setUserToken(current.token);
            send("userInfo", params.toJson(), new RefreshUserInfoCallback(this));
        } else if (!TextUtils.isEmpty(DeviceInfo.getUserKey())) {
            userInfo = new UserInfo();
            userInfo.username = DeviceInfo.getUsername();
            userInfo.userKey = DeviceInfo.getUserKey();
            userInfo.userSecret = DeviceInfo.getUserSecret();
            userInfo.userSign = DeviceInfo.getUserSign();
            send("login", SdkUtils.buildLoginJson(userInfo.username, userInfo.userKey, "", userInfo.userSecret,
                    userInfo.userSign), new UserInfoCallback(this));
        } else {
            showForm(true);
        }
    }

    /**
     * Toggles only the three form widgets. Error, retry and progress are always hidden here, so
     * StateHolder turns one back on afterwards.
     */
    private void showForm(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        accountInput.setVisibility(visibility);
        passwordInput.setVisibility(visibility);
        loginButton.setVisibility(visibility);
        errorView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        progress.setVisibility(GONE);
    }

    /**
     * Recording the request before posting is what lets retry resend it. Each attempt, retries
     * included, hides error and retry and shows the spinner, but leaves the form widgets as they
     * were.
     */
    private void send(String action, JSONObject params, ResultCallback callback) {
        lastAction = action;
        lastParams = params;
        lastCallback = callback;
        errorView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        HttpUtil.post(action, params, callback);
    }

    @Override
    public void onClick(View v) {
        // Retry resends the same params object and callback instance instead of rebuilding them
        // from the inputs.
        if (v == retryButton) {
            send(lastAction, lastParams, lastCallback);
            return;
        }
        // The account is trimmed but the password is taken exactly as typed, so " bob " logs in as
        // "bob" while spaces in a password are kept.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            SdkUtils.showMessage(ResConstants.emptyAccountText);
            return;
        }
        JSONObject params = SdkUtils.buildCommonParams("login").toJson();
        // A failed put is printed, and the request still goes out with whatever was added.
        try {
            params.put("account", account);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        send("login", params, new LoginCallback(this, account));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelled = true;
    }

    void hideProgress() {
        progress.setVisibility(GONE);
    }

    /**
     * Replaces any tracking object on info with one built from DeviceInfo's current flag before
     * storing it. With close false the popup stays up, and only the stored user and the tracking
     * reports change.
     */
    void handleUserInfo(UserInfo info, boolean close) {
        info.tracking = new UserInfo.Tracking();
        info.tracking.enabled = DeviceInfo.isTrackingEnabled();
        CoreApi.setUserInfo(info);
        TrackingBridge.getInstance().reportLogin(info.userId);
        TrackingBridge.getInstance().setUserUniqueId(info.userId);
        if (close) {
            popup.dismiss();
        }
    }

    /**
     * Gives callbacks two end states: the form with the failure text, or the form with the retry
     * button. Each goes through showForm first, which hides the other.
     */
    final class StateHolder {

        void showError() {
            showForm(true);
            errorView.setVisibility(VISIBLE);
        }

        void showRetry() {
            showForm(true);
            retryButton.setVisibility(VISIBLE);
        }
    }
}
