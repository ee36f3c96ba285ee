/*
 * Hides every FloatingDialog in main.items whose type matches and drops it from the list; all
 * other items are left alone.
 */
package com.c3733.sdk.core.floating;

import com.c3733.sdk.core.floating.clicker.controller.dialog.FloatingDialog;

import java.util.Iterator;

final class HideDialogTask implements Runnable {

    private final FloatingMain main;
    private final int type;

    HideDialogTask(FloatingMain main, int type) {
        this.main = main;
        this.type = type;
    }

    @Override
    public void run() {
        // Removing through the iterator lets items leave the list during the walk without a
        // ConcurrentModificationException.
        Iterator iterator = main.items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof FloatingDialog && ((FloatingDialog) item).getType() == type) {
                ((FloatingDialog) item).hide();
                iterator.remove();
            }
        }
    }
}
