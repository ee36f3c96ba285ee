/*
 * Handles the payment result query sent from PayDialog.finish. When the reply succeeds and its
 * nested "a" object has status "2", it reports success through CoreApi. For a positive r_amount it
 * also records a purchase through TrackingBridge. Failures and any other status produce no
 * callback at all.
 */
package com.c3733.sdk.core.ui.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.manager.TrackingBridge;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.params.PayParams;

final class PayResultCallback extends ResultCallback {

    private PayDialog payView;
    private PayParams payParams;

    PayResultCallback(PayDialog paymentView, PayParams payParams) {
        this.payView = paymentView;
        this.payParams = payParams;
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

    @Override
    public final void onSuccess(ResponseData response) {
        if (response.isSuccess()) {
            try {
                // A missing key or parse error throws into the empty catch, which also skips
                // tracking. Example: status "1" does nothing; status "2" with r_amount 0 reports
                // success only.
                String status = response.getJsonObject("a").getString("status");
                if ("2".equals(status)) {
                    CoreApi.paySuccess(ResConstants.paySuccessText);
                    // Tracking needs payParams for the product name and an r_amount above zero.
                    if (payParams != null) {
                        int r_amount = response.getJsonObject("a").getInt("r_amount");
                        if (r_amount > 0) {
                            TrackingBridge.getInstance().reportPurchase("GameProps", payParams.productname, "001", 1,
                                    "wechat", "￥", true, r_amount);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
