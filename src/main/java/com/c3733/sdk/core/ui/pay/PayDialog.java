/*
 * Shows a bottom-anchored payment sheet over the game activity, using pay parameters from CoreApi;
 * without parameters the constructor finishes at once. The constructor builds a RelativeLayout
 * host wrapped in a PayPanelHost that holds a PayContentView, registers PayActivityCallbacks on
 * the application, and shows the view in a PopupHolder. Panels are then swapped in place by
 * showView, showWaitingPanel and showFailedPanel. confirmPayment submits the order with
 * ConfirmPayCallback, and finish tears down the panel, submits a result query with
 * PayResultCallback and dismisses the popup. A configuration change posts a RelayoutTask that
 * resizes through setExpanded.
 */
package com.c3733.sdk.core.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.view.BaseDialogView;
import com.c3733.sdk.core.view.PayPanelHost;
import com.c3733.sdk.core.ui.pay.panel.FailedPanelView;
import com.c3733.sdk.core.ui.pay.panel.PayContentView;
import com.c3733.sdk.core.ui.pay.panel.WaitingPanelView;
import com.c3733.sdk.core.util.PayHelper;
import com.c3733.sdk.core.util.SdkUtils;
import com.c3733.sdk.core.util2.LoadingDialogUtil;
import com.c3733.sdk.core.util2.ScreenMetrics;
import com.c3733.sdk.core.util2.ScreenUtil;
import com.c3733.sdk.core.util2.lifecycle.ActivityLifecycleAdapter;
import com.c3733.sdk.core.widget.dialog.PopupHolder;
import com.c3733.sdk.params.PayParams;

@SuppressLint("ViewConstructor")
public final class PayDialog extends BaseDialogView implements DialogInterface.OnKeyListener {

    private final String buttonText;
    private final String message;
    /**
     * Set by suppressNextFocus and cleared on the next focus gain; nothing else here reads it.
     */
    private boolean focusSuppressed = false;
    public PayParams payParams;
    private PayContentView content;
    /**
     * Panel size in pixels, or a LayoutParams constant such as MATCH_PARENT or WRAP_CONTENT;
     * recomputed by updateSize and setExpanded.
     */
    private int width = 0;
    private int height = 0;
    private PayPanelHost panel;
    /**
     * Last value given to setExpanded; RelayoutTask passes it back in after a configuration
     * change.
     */
    boolean expanded = true;
    /**
     * True until the first window-focus callback, so that first gain is not forwarded to the
     * activity.
     */
    private boolean firstFocus = true;
    private PopupHolder dialog;
    private ActivityLifecycleAdapter lifecycleCallbacks;
    /**
     * Written by PayActivityCallbacks as activities start, resume, pause, stop or are destroyed.
     */
    boolean attached = true;
    private final Activity activity;

    public PayDialog(Activity activity, String message, String buttonText) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.buttonText = buttonText;
        this.attached = true;
        this.payParams = CoreApi.getCoreApi().getParams();
        // With no parameters, finish runs while panel, payParams and dialog are all null, so each
        // of its steps is skipped.
        if (this.payParams == null) {
            finish();
        } else {
            // Width and height must be computed here, before the content's layout params below
            // read them.
            updateSize();
            setOnClickListener(this);
            RelativeLayout layout = new RelativeLayout(getContext());
            layout.setId(layout.hashCode());
            layout.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(layout, params);
            panel = new PayPanelHost(layout);
            content = new PayContentView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = Gravity.BOTTOM;
            // The entry animation is sized by height in portrait and by width in landscape.
            if (isPortrait()) {
                panel.add(content, lp, null, SdkUtils.createSlideDownAnimation(height));
            } else {
                panel.add(content, lp, null, SdkUtils.createSlideFromLeftAnimation(width));
            }
            content.setButtonText(buttonText);
            if (SdkUtils.isNullOrEmpty(message)) {
                content.hideMessage();
            } else {
                content.setMessage(message);
            }
            // Registered once per constructed dialog; onDetachedFromWindow is where it is
            // unregistered.
            Application application = ((Activity) GameSDK.defaultSDK().getActivityContext()).getApplication();
            lifecycleCallbacks = new PayActivityCallbacks(this);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            if (dialog == null) {
                dialog = new PopupHolder(getContext(), false, this);
                dialog.setStyle(0);
            }
            dialog.showAt(this, Gravity.BOTTOM);
        }
    }

    // Replaces the opposite size mode with the given height on all nested view groups.
    private void adjustChildHeights(ViewGroup layout, int height) {
        // Example: with MATCH_PARENT the source is WRAP_CONTENT, so each nested ViewGroup whose
        // height is WRAP_CONTENT becomes MATCH_PARENT; WRAP_CONTENT does the reverse. Any pixel
        // height maps from MATCH_PARENT. Plain views are skipped, and recursion enters every
        // nested group whether or not it changed.
        final int sourceHeight = height == ViewGroup.LayoutParams.MATCH_PARENT ?
                ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params.height == sourceHeight) {
                        params.height = height;
                        child.setLayoutParams(params);
                    }
                    adjustChildHeights((ViewGroup) child, height);
                }
            }
        }
    }


    // Portrait: two thirds of the screen high; landscape: full height, widened on notched screens.
    private void updateSize() {
        final boolean portrait = isPortrait();
        // Integer division runs before doubling: if getShortEdge returns 1000, height is 2 * 333 =
        // 666, not 666.67.
        height = portrait ? 2 * (ScreenMetrics.getShortEdge(true) / 3) : ViewGroup.LayoutParams.MATCH_PARENT;
        int w = ScreenMetrics.getShortEdge(portrait);
        // On notched landscape screens the width grows by getPixelWith750(65) pixels.
        if (!portrait && ScreenUtil.hasNotch()) {
            w += getPixelWith750(65);
        }
        // Portrait width comes from the long edge and ignores w.
        width = portrait ? ScreenMetrics.getLongEdge(true) : w;
    }

    @Override
    protected final void onPrepare() {
    }


    @Override
    protected final void onAttach(Context context) {
    }


    public final void showView(View view) {
        this.panel.swapView(view, SdkUtils.createScaleFadeOutAnimation(), SdkUtils.createScaleFadeInAnimation());
    }

    public final void setExpanded(boolean expanded) {
        if (this.content != null) {
            // Collapsing happens only in portrait; in landscape a false value still restores full
            // size, yet expanded records false.
            if (expanded || !isPortrait()) {
                updateSize();
                adjustChildHeights(content, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Collapsed portrait: height wraps content and the width is taken from the long
                // edge.
                height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                width = ScreenMetrics.getLongEdge(isPortrait());
                adjustChildHeights(content,  ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            this.expanded = expanded;
        }
    }

    @Override
    protected final void onDetach(Context context) {
    }


    /**
     * True shows the loading dialog and submits through ConfirmPayCallback; false closes the sheet
     * through finish.
     */
    public final void confirmPayment(boolean show) {
        if (show) {
            LoadingDialogUtil.show(this.activity, ResConstants.payLoadingText);
            PayHelper.submit(this.payParams, new ConfirmPayCallback(this));
        } else {
            finish();
        }
    }

    public final boolean isPortrait() {
        return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final void showWaitingPanel() {
        this.panel.swapView(new WaitingPanelView(this), SdkUtils.createScaleFadeOutAnimation(), SdkUtils.createScaleFadeInAnimation());
    }


    public final void showFailedPanel() {
        this.panel.swapView(new FailedPanelView(this), SdkUtils.createScaleFadeOutAnimation(), SdkUtils.createScaleFadeInAnimation());
    }


    public final void animateOut() {

        // With content showing, the exit plays a 300 ms scale from 1.0 to 1.2 with a fade-out, and
        // the enter plays 0.8 to 1.0 with a fade-in. An empty panel submits the payment instead.
        if (this.panel.hasContent()) {
            AnimationSet exitAnimation = new AnimationSet(true);
            exitAnimation.addAnimation(SdkUtils.createScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 300L, false, 0, Animation.RESTART));
            exitAnimation.addAnimation(SdkUtils.createFadeOutAnimation());
            AnimationSet enterAnimation = new AnimationSet(true);
            enterAnimation.addAnimation(SdkUtils.createScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, 300L, false, 0, Animation.RESTART));
            enterAnimation.addAnimation(SdkUtils.createFadeInAnimation());
            this.panel.animate(exitAnimation, enterAnimation);
        } else {
            confirmPayment(true);
        }
    }

    @Override
    public final void onClick(View v) {
    }

    public final void confirm() {
        confirmPayment(true);
    }

    @Override
    public final void finish() {
        // Order: the panel is destroyed, then a result query is sent for the current parameters,
        // then the popup is dismissed; each step is skipped when its object is null.
        if (this.panel != null) {
            this.panel.destroy();
        }
        if (this.payParams != null) {
            PayHelper.submit(this.payParams, new PayResultCallback(this, this.payParams));
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }


    public final void suppressNextFocus() {
        this.focusSuppressed = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Nothing is unregistered when the SDK has no activity or the callbacks were never
        // created.
        Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
        if (activity != null && activity.getApplication() != null && this.lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
        super.onDetachedFromWindow();
    }


    public final void removeContent() {
        if (this.content != null && this.panel != null) {
            this.panel.removeView(this.content);
        }
    }


    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }


    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        View panelView = this.panel.getCurrentView();

        // The current panel view handles the key first. Only when it does not consume it does a
        // back key-down run animateOut; other keys return false.
        if (panelView != null && panelView.onKeyDown(keyCode, event)) {
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            animateOut();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }


    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (this.focusSuppressed && hasWindowFocus) {
            this.focusSuppressed = false;
        }
        // Later focus gains are forwarded to the host activity, which assumes getContext is an
        // Activity.
        if (!this.firstFocus && hasWindowFocus) {
            ((Activity) getContext()).onWindowFocusChanged(true);
        }
        this.firstFocus = false;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.content != null) {
            // Posting runs the relayout later on the content view's queue rather than inside this
            // callback.
            this.content.post(new RelayoutTask(this));
        }
    }
}
