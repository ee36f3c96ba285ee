/*
 * Shows fixed usage steps as one text block; its only button is the close button that fill() adds.
 */
package com.c3733.sdk.core.floating.clicker.controller.dialog;

import android.view.View;

/**
 * Type 9: how the clicker is used.
 */
public class HelpDialog extends FloatingDialog {

    public HelpDialog(View view) {
        super(view);
    }

    @Override
    protected void build() {
        addText("1. 新建方案，添加点击或滑动触点；\n2. 拖动触点调整位置，长按触点设置延时和时长；\n"
                + "3. 在设置中保存方案、设置循环和定时；\n4. 点击运行开始连点，再次点击悬浮球可停止；\n5. 长按悬浮球关闭连点器。");
    }
}
