/*
 * PlanRunner calls onStop when a run ends or when a pending task finds the stopped flag set.
 */
package com.c3733.sdk.core.floating.clicker.listener;

public interface OnStateListener {

    void onStart();

    void onStop();
}
