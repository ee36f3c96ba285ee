/*
 * Forwards a drawable lookup by name to ResourceLoader.getDrawable and returns its result
 * unchanged.
 */
package com.c3733.sdk.core.floating.clicker.util;

import android.graphics.drawable.Drawable;

import com.c3733.sdk.core.util2.ResourceLoader;

public class ResourceUtil {

    public static Drawable getDrawable(String name) {
        return ResourceLoader.getDrawable(name);
    }
}
