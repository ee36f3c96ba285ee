package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;

/**
 * Type 2: the current plan's loop (11), timer (10) and save (3) dialogs.
 */
public class PlanSettingDialog extends FloatingDialog {

    public PlanSettingDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addText("方案设置");
        addOpenButton("循环设置", 11);
        addOpenButton("定时启动", 10);
        addOpenButton("保存方案", 3);
    }
}
