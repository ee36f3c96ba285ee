package com.c3733.sdk.core.util2;

import android.app.ProgressDialog;
import android.content.Context;

import com.c3733.sdk.core.res.ResConstants;

public class LoadingDialogUtil {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, ResConstants.loadingText);
    }

    public static void show(Context context, String text) {
        dismiss();
        dialog = ProgressDialog.show(context, null, text);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
