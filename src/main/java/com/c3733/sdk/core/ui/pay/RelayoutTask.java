/*
 * Recomputes the pay dialog's layout after a configuration change, posted from
 * PayDialog.onConfigurationChanged. It does nothing while the dialog is detached or when the SDK
 * activity is missing or finishing. Otherwise it refreshes the stored screen height and reapplies
 * the current expanded state.
 */
package com.c3733.sdk.core.ui.pay;

import android.app.Activity;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util2.ScreenMetrics;

final class RelayoutTask implements Runnable {

    private PayDialog payView;

    RelayoutTask(PayDialog paymentView) {
        this.payView = paymentView;
    }

    @Override
    public final void run() {
        if (this.payView.attached) {
            Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            payView.screenHeight = ScreenMetrics.getScreenHeight();
            // Reusing the stored expanded value reruns either updateSize or the collapsed sizing
            // for the new orientation.
            this.payView.setExpanded(payView.expanded);
        }
    }
}
