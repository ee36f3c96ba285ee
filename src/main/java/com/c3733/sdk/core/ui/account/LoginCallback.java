/*
 * Handles the server reply to an account login started from an AccountView. On success it builds a
 * new UserInfo from the reply, replaces the login data kept in DeviceInfo, records the typed
 * account, and passes the user to the view through handleUserInfo. A transport failure or a
 * non-success reply hides progress and switches the view's state holder to error. The view's
 * cancelled flag is read only in onSuccess, so a late reply is dropped once the view is cancelled.
 */
package com.c3733.sdk.core.ui.account;

import android.text.TextUtils;

import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.core.util2.LoadingDialogUtil;

final class LoginCallback extends ResultCallback {

    /**
     * View that issued the request; its progress, state holder, cancelled flag and handleUserInfo
     * are all driven from here.
     */
    private AccountView owner;
    /**
     * Account string typed by the user, written to DeviceInfo only after a successful reply.
     */
    private String account;

    LoginCallback(AccountView owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Transport-level failure: the loading dialog is closed and the view returns to its error
        // state, with no check of the cancelled flag.
        LoadingDialogUtil.dismiss();
        SdkUtils.showMessage(msg);
        owner.hideProgress();
        owner.stateHolder.showError();
    }

    @Override
    public final void onSuccess(ResponseData response) {
        if (!owner.cancelled) {
            LoadingDialogUtil.dismiss();
            if (response.isSuccess()) {
                UserInfo userInfo = new UserInfo();
                userInfo.userId = response.getString("a");
                userInfo.nickname = response.getString("b");
                userInfo.verified = (response.getInt("c") == 1);
                userInfo.mobile = response.getString("d");
                userInfo.token = response.getString("h");
                userInfo.birthday = response.getString("birthday");
                userInfo.securityEnabled = response.getInt("is_security");
                userInfo.pwdSet = response.getInt("is_pwd");
                userInfo.email = response.getString("email");
                userInfo.question = response.getString("question_1");
                userInfo.title = response.getString("title");
                // DeviceInfo is cleared before saveLoginInfo, the same order used by the other
                // account callbacks.
                DeviceInfo.clear();
                DeviceInfo.saveLoginInfo(response);
                userInfo.deviceId = IntentUtil.getDeviceId(owner.getContext());
                userInfo.username = response.getString("username");
                // Login type 2 marks this account-login path; UserInfoCallback records type 1
                // instead.
                DeviceInfo.setLoginType(2);
                DeviceInfo.setAccount(account);
                owner.handleUserInfo(userInfo, true);
            } else {
                // A failed reply shows its message only when it is non-empty, then the view goes
                // back to the error state.
                String message = response.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    SdkUtils.showMessage(message);
                }
                owner.hideProgress();
                owner.stateHolder.showError();
            }
        }
    }
}
