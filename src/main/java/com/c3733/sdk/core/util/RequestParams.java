/*
 * Collects request fields as string values in one JSONObject, with each setter writing a single
 * fixed snake_case key. Setting a field again overwrites its earlier value, and getSign reads back
 * whatever sign was last stored.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

public class RequestParams {

    private final JSONObject json = new JSONObject();

    /**
     * JSONObject.put declares a checked exception; it is caught and printed here so that none of
     * the setters need a throws clause.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns an empty string rather than null when no sign has been set.
     */
    public String getSign() {
        return json.optString("sign");
    }

    public JSONObject toJson() {
        // Returns the live object rather than a copy, so setter calls made later still change what
        // the caller holds.
        return json;
    }

    /**
     * Like every setter below, stores a string under its fixed key, so numeric values such as an
     * amount must be converted to text by the caller.
     */
    public void setAmount(String amount) { put("amount", amount); }
    public void setAppId(String appId) { put("app_id", appId); }
    public void setAppVersionCode(String appVersionCode) { put("app_version_code", appVersionCode); }
    public void setAttach(String attach) { put("attach", attach); }
    public void setChannelId(String channelId) { put("channel_id", channelId); }
    public void setClientId(String clientId) { put("client_id", clientId); }
    public void setExtra(String extra) { put("extra", extra); }
    public void setExtraInfo(String extraInfo) { put("extra_info", extraInfo); }
    public void setFirstLaunch(String firstLaunch) { put("first_launch", firstLaunch); }
    public void setGameId(String gameId) { put("game_id", gameId); }
    public void setGameKey(String gameKey) { put("game_key", gameKey); }
    public void setGameName(String gameName) { put("game_name", gameName); }
    public void setLaunchId(String launchId) { put("launch_id", launchId); }
    public void setLoginToken(String loginToken) { put("login_token", loginToken); }
    public void setLoginType(String loginType) { put("login_type", loginType); }
    public void setMac(String mac) { put("mac", mac); }
    public void setNetworkType(String networkType) { put("network_type", networkType); }
    public void setOsName(String osName) { put("os_name", osName); }
    public void setOsVersion(String osVersion) { put("os_version", osVersion); }
    public void setParamSign(String paramSign) { put("param_sign", paramSign); }
    public void setPayParams(String payParams) { put("pay_params", payParams); }
    public void setPaySourceId(String paySourceId) { put("pay_source_id", paySourceId); }
    public void setPlatform(String platform) { put("platform", platform); }
    public void setProductDesc(String productDesc) { put("product_desc", productDesc); }
    public void setProductName(String productName) { put("product_name", productName); }
    public void setRoleId(String roleId) { put("role_id", roleId); }
    public void setSdkVersionCode(String sdkVersionCode) { put("sdk_version_code", sdkVersionCode); }
    public void setServerId(String serverId) { put("server_id", serverId); }
    public void setSign(String sign) { put("sign", sign); }
    public void setSignVersion(String signVersion) { put("sign_version", signVersion); }
    public void setSourceId(String sourceId) { put("source_id", sourceId); }
    public void setSubChannel(String subChannel) { put("sub_channel", subChannel); }
    public void setUid(String uid) { put("uid", uid); }
    public void setUserId(String userId) { put("user_id", userId); }
    public void setUserToken(String userToken) { put("user_token", userToken); }
    public void setUsername(String username) { put("username", username); }}
