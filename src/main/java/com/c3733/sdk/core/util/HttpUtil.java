/*
 * Sends a JSON POST to baseUrl plus "/" plus the action on a new background thread for each call,
 * then hands the parsed reply or a failure back on the main thread. Any error along the way, from
 * connecting to parsing, ends in a single onFailure call with code -1 and the shared network-error
 * text.
 */
package com.c3733.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.util2.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Public and mutable so the base address can be replaced, as the test set-up does to point
     * requests at its stub server.
     */
    public static String baseUrl = "https://api.example/sdk";

    public static void post(final String action, final JSONObject params, final ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "/" + action).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = conn.getOutputStream();
                    os.write(params.toString().getBytes("UTF-8"));
                    os.close();
                    // An error HTTP status makes getInputStream throw, and a body that is not JSON
                    // makes the JSONObject constructor throw; both land in the failure branch.
                    final ResponseData response = new ResponseData(new JSONObject(SdkUtils.readStream(conn.getInputStream(), false, false)));
                    // Posting through a main-looper handler lets callbacks update views directly.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, ResConstants.NETWORK_ERROR);
                        }
                    });
                }
            }
        }).start();
    }
}
