// Stand-in for the ad-attribution SDK that TrackingBridge finds by reflection (test class path
// only): it keeps the last call of each kind that it got, with its arguments.
package com.c3733.sdk.tracking;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingSdk {

    public static final Map<String, Map> calls = new ConcurrentHashMap<>();

    public void init(Context context, Map args) {
        calls.put("init", args);
    }

    public void login(Context context, Map args) {
        calls.put("login", args);
    }

    public void register(Context context, Map args) {
        calls.put("register", args);
    }

    public void purchase(Context context, Map args) {
        calls.put("purchase", args);
    }

    public void setUserUniqueID(Context context, Map args) {
        calls.put("setUserUniqueID", args);
    }
}
