/*
 * Refreshes the user an AccountView already holds. Fields from the reply are written in place on
 * owner.userInfo, login data in DeviceInfo is saved again, and that same instance is handed back
 * through handleUserInfo. A transport failure or a non-success reply hides progress and sets the
 * state holder to error, except reply code -11, which sets it to retry. Replies that arrive after
 * the view was cancelled are ignored.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.core.util2.LoadingDialogUtil;

final class RefreshUserInfoCallback extends ResultCallback {

    private AccountView owner;

    RefreshUserInfoCallback(AccountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingDialogUtil.dismiss();
        SdkUtils.showMessage(msg);
        owner.hideProgress();
        owner.stateHolder.showError();
    }

    @Override
    public final void onSuccess(ResponseData response) {
        if (!owner.cancelled) {
            // Unlike LoginCallback, this success path leaves the login type and stored account in
            // DeviceInfo untouched and does not dismiss the loading dialog.
            if (response.isSuccess()) {
                // Fields are overwritten on the existing object, so fields not set here, such as
                // username, keep their earlier values.
                owner.userInfo.userId = response.getString("a");
                owner.userInfo.nickname = response.getString("b");
                owner.userInfo.verified = (response.getInt("c") == 1);
                owner.userInfo.mobile = response.getString("d");
                owner.userInfo.token = response.getString("h");
                owner.userInfo.birthday = response.getString("birthday");
                owner.userInfo.securityEnabled = response.getInt("is_security");
                owner.userInfo.pwdSet = response.getInt("is_pwd");
                owner.userInfo.email = response.getString("email");
                owner.userInfo.question = response.getString("question_1");
                owner.userInfo.title = response.getString("title");
                DeviceInfo.clear();
                DeviceInfo.saveLoginInfo(response);
                owner.userInfo.deviceId = IntentUtil.getDeviceId(owner.getContext());
                owner.handleUserInfo(owner.userInfo, true);
            } else if (response.getCode() == -11) {
                // this error code leads to the retry state instead of the error state
                SdkUtils.showMessage(response.getMessage());
                owner.hideProgress();
                owner.stateHolder.showRetry();
            } else {
                // Any other failing code, for example -10 or 0, ends in the error state rather
                // than retry.
                SdkUtils.showMessage(response.getMessage());
                owner.hideProgress();
                owner.stateHolder.showError();
            }
        }
    }
}
