/*
 * A plain data holder for the signed-in user, with public mutable fields and three nested holders
 * for sub-user id, source id and tracking flag. It has no behaviour of its own.
 */
package com.c3733.sdk.core.model;

public class UserInfo {
    public String userId;
    public String nickname;
    public String mobile;
    public String token;
    public String birthday;
    public String email;
    public String question;
    public String title;
    public String deviceId;
    public String username;
    public String password;
    public String userKey;
    public String userSecret;
    public String userSign;
    public boolean verified;
    public int securityEnabled;
    public int pwdSet;
    public int sourceId;
    /**
     * BoxJSBridge.getSubUserId uses this first whenever it is nonzero.
     */
    public long subUserId;
    public SubUser subUser;
    public Source source;
    public Tracking tracking;

    public static class SubUser {
        public long id;
    }

    public static class Source {
        public int id;
    }

    public static class Tracking {
        public boolean enabled;
    }
}
