/*
 * Keeps at most one of its buttons on screen. show hides any item from an earlier call, then wraps
 * a fresh Button in an anonymous FloatingItem, attaches it to the current activity's WindowManager
 * and records it. A tap also leaves shown pointing at the hidden item until the next show hides it
 * again.
 */
package com.c3733.sdk.core.ui.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.floating.FloatingItem;
import com.c3733.sdk.core.manager.GameScriptLoader;
import com.c3733.sdk.core.res.ResConstants;

/**
 * A small button over the game while a script runs: a tap stops the script and hides it.
 */
public class FloatView {

    private static FloatingItem shown;

    public static void show() {
        if (shown != null) {
            shown.hide();
        }
        Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
        final FloatingItem item = new FloatingItem() {
        };
        Button button = new Button(activity);
        button.setText(ResConstants.stopScriptText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameScriptLoader.getInstance().shutDown();
                item.hide();
            }
        });
        item.view = button;
        item.setWindowManager(activity.getWindowManager());
        item.create();
        item.show();
        shown = item;
    }
}
