/*
 * Reads the wlan0 hardware address once, on first getInstance(), as lowercase hex pairs joined by
 * colons. Any failure, such as a missing interface, leaves mac as "". The OS name and version come
 * straight from constants.
 */
package com.c3733.sdk.core;

import android.os.Build;

import java.net.NetworkInterface;

public class DeviceEnv {

    private static DeviceEnv instance;
    public String mac = "";

    private DeviceEnv() {
        try {
            byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // Prefixes a colon before every pair except the first; for example, bytes 0x0a and
                // 0xff give "0a:ff".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            mac = sb.toString();
        } catch (Exception e) {
        }
    }

    public static DeviceEnv getInstance() {
        if (instance == null) {
            instance = new DeviceEnv();
        }
        return instance;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "android";
    }
}
