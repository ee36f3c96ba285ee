/*
 * Success handler for a request whose response can carry a forced notice. It wraps the data in
 * ResponseInfo and, only when a message is present, shows the forced dialog with the shared title,
 * that message and the force URL. Failures go straight to the base ResultCallback handling.
 */
package com.c3733.sdk.core.manager;

import android.text.TextUtils;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.bean.ResponseInfo;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;

final class ForceDialogCallback extends ResultCallback {

    private ForceDialogHost host;

    ForceDialogCallback(ForceDialogHost forceDialogHost) {
        host = forceDialogHost;
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    public final void onSuccess(ResponseData responseData) {
        ResponseInfo responseInfo = new ResponseInfo(responseData);
        // A null or empty message shows nothing, so a success response without a message is
        // silently accepted.
        if (!TextUtils.isEmpty(responseInfo.getMessage())) {
            CoreApi.showForceDialog(ResConstants.forceDialogTitle, responseInfo.getMessage(), true, responseInfo.getForceUrl());
        }
    }
}
