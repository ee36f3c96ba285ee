/*
 * Wraps a server response: the "notice" field is read as the message and the "url" field as the
 * force URL.
 */
package com.c3733.sdk.core.bean;

import com.c3733.sdk.core.util.ResponseData;

public class ResponseInfo {

    private final ResponseData data;

    public ResponseInfo(ResponseData data) {
        this.data = data;
    }

    public String getMessage() {
        return data.getString("notice");
    }

    public String getForceUrl() {
        return data.getString("url");
    }
}
