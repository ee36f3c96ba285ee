/*
 * Holds the status bar height in pixels; FloatingManager.show() sets it, using 0 when the resource
 * is missing.
 */
package com.c3733.sdk.core.floating.clicker.config;

public class ScreenInfo {
    public static int statusBarHeight;
}
