/*
 * Mirrors activity lifecycle events into the pay dialog's attached flag. Start and resume set it
 * true; pause, stop and destroy set it false. RelayoutTask reads the flag to skip relayout while
 * detached. Because the callbacks are registered on the application, events from every activity
 * arrive here, not only from the dialog's host.
 */
package com.c3733.sdk.core.ui.pay;

import android.app.Activity;

import com.c3733.sdk.core.util2.lifecycle.ActivityLifecycleAdapter;

final class PayActivityCallbacks extends ActivityLifecycleAdapter {

    private PayDialog payView;

    PayActivityCallbacks(PayDialog paymentView) {
        this.payView = paymentView;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        payView.attached = false;
    }


    @Override
    public final void onActivityPaused(Activity activity) {
        payView.attached = false;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        payView.attached = true;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        payView.attached = true;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        payView.attached = false;
    }


}
