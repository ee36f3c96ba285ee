/*
 * Wraps a reply's JSON object with lookups that never throw for a missing key: absent numbers read
 * as 0, absent strings as empty text, and an absent object as null.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

public class ResponseData {

    private final JSONObject json;

    public ResponseData(JSONObject json) {
        this.json = json;
    }

    /**
     * Only code 1 counts as success, so a reply with no code, which reads as 0, is a failure.
     */
    public boolean isSuccess() {
        return getCode() == 1;
    }

    public int getCode() {
        return json.optInt("code");
    }

    public String getMessage() {
        return json.optString("msg");
    }

    public String getString(String key) {
        return json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public JSONObject getJsonObject(String key) {
        return json.optJSONObject(key);
    }
}
