package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;

/**
 * Type 6, the ball's menu: a new plan (1), my plans (4), help (9).
 */
public class MenuDialog extends FloatingDialog {

    public MenuDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addOpenButton("新建方案", 1);
        addOpenButton("我的方案", 4);
        addOpenButton("使用帮助", 9);
    }

    @Override
    protected void close() {
        super.close();
        dialogListener.onDismiss();
    }
}
