/*
 * Keeps device and login data in two SharedPreferences files opened through the context from
 * GameSDK.init, so init must come first. The device uuid lives in its own file, which means
 * clear(), used by logout, wipes the saved credentials and login flags but keeps the uuid. The
 * singleton also carries gameId, set by init, and the config object the example waits on.
 */
package com.c3733.sdk.core;

import android.content.SharedPreferences;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.UUID;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();
    public String gameId;
    /**
     * Null until the SDK has loaded its configuration; the example waits for it before logging in.
     */
    public SdkUtils config;

    public static DeviceInfo getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(String name) {
        return GameSDK.defaultSDK().getContext().getSharedPreferences(name, 0);
    }

    private static SharedPreferences login() {
        return prefs("c3733_login");
    }

    /**
     * The first call makes a random UUID and saves it, and later calls return the saved value.
     * apply() writes in the background, but the value is readable at once.
     */
    public static String getUuid() {
        SharedPreferences sp = prefs("c3733_device");
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void clear() {
        login().edit().clear().apply();
    }

    /**
     * Copies the credential fields of a login response into the login file; tracking is stored as
     * an int.
     */
    public static void saveLoginInfo(ResponseData response) {
        setUsername(response.getString("username"));
        setUserKey(response.getString("user_key"));
        setUserSecret(response.getString("user_secret"));
        setUserSign(response.getString("user_sign"));
        login().edit().putInt("tracking", response.getInt("tracking")).apply();
    }

    public static boolean isTrackingEnabled() {
        // Only a stored value of exactly 1 counts as enabled; a missing value reads as 0.
        return login().getInt("tracking", 0) == 1;
    }

    private static void put(String key, String value) {
        login().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        // A missing key reads as "" rather than null, so every getter below returns "" before the
        // first login.
        return login().getString(key, "");
    }

    public static void setLoginType(int type) {
        login().edit().putInt("login_type", type).apply();
    }

    public static int getLoginType() {
        // Returns 0 when no login type has been saved.
        return login().getInt("login_type", 0);
    }

    public static void setAccount(String account) {
        put("account", account);
    }

    public static String getAccount() {
        return get("account");
    }

    public static void setUsername(String username) {
        put("username", username);
    }

    public static String getUsername() {
        return get("username");
    }

    public static void setUserKey(String userKey) {
        put("user_key", userKey);
    }

    public static String getUserKey() {
        return get("user_key");
    }

    public static void setUserSecret(String userSecret) {
        put("user_secret", userSecret);
    }

    public static String getUserSecret() {
        return get("user_secret");
    }

    public static void setUserSign(String userSign) {
        put("user_sign", userSign);
    }

    public static String getUserSign() {
        return get("user_sign");
    }
}
