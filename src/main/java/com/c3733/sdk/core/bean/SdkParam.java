/*
 * Plain holder for the values a game passes to GameSDK.init. gameInfo is created up front, so
 * callers can set its fields directly, as the example does.
 */
package com.c3733.sdk.core.bean;

public class SdkParam {
    public String appId;
    public String appKey;
    public String channelId;
    public String extra;
    public String sessionId;
    public int sdkVersionCode;
    public char[] cipherKey;
    public GameInfo gameInfo = new GameInfo();

    public static class GameInfo {
        public String id;
        public String name;
        public String key;
    }
}
