/*
 * Single shared instance whose getExFrom always returns an empty string.
 */
package com.c3733.sdk.core.ext;

public class ExFromManager {

    private static final ExFromManager instance = new ExFromManager();

    public static ExFromManager getInstance() {
        return instance;
    }

    public String getExFrom() {
        return "";
    }
}
