/*
 * Holds SDK-wide state: the init params and the logged-in user as statics, and the current pay
 * params on the single instance. It also has helpers for a blocking notice dialog and a payment
 * message.
 */
package com.c3733.sdk.core;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.bean.SdkParam;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.view.dialog.DialogBuilder;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.params.PayParams;

public class CoreApi {

    private static final CoreApi coreApi = new CoreApi();
    private static SdkParam sdkParam;
    /**
     * Null until a login sets it; GameSDK.logout sets it back to null.
     */
    private static UserInfo userInfo;
    /**
     * GameSDK.pay stores the order here just before opening PayDialog, so the dialog can read it
     * from the shared instance.
     */
    private PayParams params;

    public static CoreApi getCoreApi() {
        return coreApi;
    }

    public PayParams getParams() {
        return params;
    }

    public void setParams(PayParams params) {
        this.params = params;
    }

    public static SdkParam getSDKParam() {
        return sdkParam;
    }

    public static void setSDKParam(SdkParam param) {
        sdkParam = param;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Shows the dialog on the Activity from GameSDK.init. When force is true it cannot be
     * cancelled, and OK opens url only when url is not empty.
     */
    public static void showForceDialog(String title, String message, boolean force, final String url) {
        new DialogBuilder(GameSDK.defaultSDK().getActivityContext())
                .setMessage(title, message, "")
                .setPositiveButton(ResConstants.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            IntentUtil.openUrl(GameSDK.defaultSDK().getActivityContext(), url, null, true);
                        }
                    }
                })
                .setCancelable(!force)
                .show();
    }

    public static void paySuccess(String text) {
        SdkUtils.showMessage(text);
    }
}
