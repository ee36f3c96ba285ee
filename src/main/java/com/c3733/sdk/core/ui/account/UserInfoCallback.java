/*
 * Completes a login for the user already held by an AccountView once the server confirms it. Reply
 * fields are written into owner.userInfo, verified is forced to true and the password is blanked.
 * The view's own username, key, secret and sign are then copied into DeviceInfo under login type 1
 * before handleUserInfo is called. A non-success reply leads to the retry state, while a transport
 * failure leads to the error state. The cancelled flag is not consulted, so a reply is applied
 * even after cancellation.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.core.util2.LoadingDialogUtil;

final class UserInfoCallback extends ResultCallback {

    private AccountView owner;

    UserInfoCallback(AccountView owner) {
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
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            owner.userInfo.userId = response.getString("a");
            owner.userInfo.nickname = response.getString("b");
            // Set to true whatever the reply holds; the other callbacks read key "c" instead.
            owner.userInfo.verified = true;
            owner.userInfo.mobile = response.getString("d");
            owner.userInfo.birthday = response.getString("birthday");
            owner.userInfo.securityEnabled = response.getInt("is_security");
            owner.userInfo.pwdSet = response.getInt("is_pwd");
            owner.userInfo.email = response.getString("email");
            owner.userInfo.question = response.getString("question_1");
            owner.userInfo.title = response.getString("title");
            DeviceInfo.clear();
            DeviceInfo.saveLoginInfo(response);
            owner.userInfo.token = response.getString("h");
            // Blanked once the token is stored, so the user object no longer carries the password
            // after login.
            owner.userInfo.password = "";
            owner.userInfo.deviceId = IntentUtil.getDeviceId(owner.getContext());
            DeviceInfo.setLoginType(1);
            // These four values come from owner.userInfo rather than the reply, so they must
            // already be set on the view's user before the request is sent.
            DeviceInfo.setUsername(owner.userInfo.username);
            DeviceInfo.setUserKey(owner.userInfo.userKey);
            DeviceInfo.setUserSecret(owner.userInfo.userSecret);
            DeviceInfo.setUserSign(owner.userInfo.userSign);
            owner.handleUserInfo(owner.userInfo, true);
        } else {
            // Any non-success reply here leads to retry, never to the error state.
            SdkUtils.showMessage(response.getMessage());
            owner.hideProgress();
            owner.stateHolder.showRetry();
        }
    }
}
