package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.IntentUtil;
import com.c3733.sdk.core.util2.LoadingDialogUtil;

/**
 * The answer to a confirmed order: an accepted one opens its pay url and waits in the waiting panel;
 * a refused or failed one shows its message and the failed panel.
 */
final class ConfirmPayCallback extends ResultCallback {

    private final PayDialog payView;

    ConfirmPayCallback(PayDialog payView) {
        this.payView = payView;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        LoadingDialogUtil.dismiss();
        SdkUtils.showMessage(msg);
        payView.showFailedPanel();
    }

    @Override
    public void onSuccess(ResponseData response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            IntentUtil.openUrl(payView.getActivity(), response.getJsonObject("a").optString("pay_url"), null, true);
            payView.showWaitingPanel();
        } else {
            SdkUtils.showMessage(response.getMessage());
            payView.showFailedPanel();
        }
    }
}
