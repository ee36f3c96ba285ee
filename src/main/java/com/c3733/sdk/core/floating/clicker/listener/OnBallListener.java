/*
 * A single callback with no arguments, onClosed.
 */
package com.c3733.sdk.core.floating.clicker.listener;

public interface OnBallListener {

    void onClosed();
}
