/*
 * Keeps at most one progress dialog in a static field and always creates it on the main thread.
 * Showing a new dialog first dismisses the previous one.
 */
package com.c3733.sdk.core.util2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.res.ResConstants;

public class LoadingDialogUtil {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, ResConstants.loadingText);
    }

    public static void show(final Context context, final String text) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                dismiss();
                dialog = ProgressDialog.show(context, null, text);
            }
        };
        // On the main thread the dialog appears at once; from any other thread it is posted and
        // appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a repeated dismiss call do nothing.
            dialog = null;
        }
    }
}
