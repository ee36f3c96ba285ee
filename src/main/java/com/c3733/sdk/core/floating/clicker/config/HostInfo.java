/*
 * Groups the host Activity with a package name string.
 */
package com.c3733.sdk.core.floating.clicker.config;

import android.app.Activity;

public class HostInfo {
    public Activity activity;
    public String packageName;
}
