// Stand-in for the device-id library that the SDK's maker ships repackaged (not served by any
// registry): the same static calls, read from the platform. OAID needs a vendor service, so it is
// empty here.
package com.github.gzuliyujiang.oaid3733;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdentifier {

    /** IMEI, empty where the platform gives none. */
    public static String b(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** OAID: served by a vendor service that is not here. */
    public static String c(Context context) {
        return "";
    }

    /** Android ID. */
    public static String d(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Client id: the OAID, else the Android ID, else a UUID kept in prefs. */
    public static String e(Context context) {
        if (!TextUtils.isEmpty(c(context))) {
            return c(context);
        }
        if (!TextUtils.isEmpty(d(context))) {
            return d(context);
        }
        SharedPreferences sp = context.getSharedPreferences("oaid3733", 0);
        String id = sp.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
