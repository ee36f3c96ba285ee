/*
 * Reads device facts, namely the connected network type and the Android release string, and starts
 * an email compose screen addressed through a mailto URI.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

public class DeviceUtil {

    /**
     * The active network's ConnectivityManager type, or -1 without a connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns -1 both when no network is active and when the active network is not connected.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no mail app, startActivity throws. The exception is logged and swallowed here, so
        // callers never see it and get no signal that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
