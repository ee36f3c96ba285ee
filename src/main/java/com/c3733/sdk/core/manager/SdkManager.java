/*
 * Holds launch facts in a lazily built singleton: an id made once per process, whether this is the
 * first recorded launch, and the package's first install time. init registers the screen receiver,
 * requests the tracking config, and starts the notice check.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.util.HttpUtil;
import com.c3733.sdk.core.util.ResponseData;
import com.c3733.sdk.core.util.ResultCallback;
import com.c3733.sdk.core.util.SdkUtils;

import java.util.UUID;

public class SdkManager {

    private static SdkManager instance;
    private final String launchId = UUID.randomUUID().toString();
    private final boolean firstLaunch;
    ScreenStateHolder screenState;

    private SdkManager() {
        SharedPreferences sp = GameSDK.defaultSDK().getContext().getSharedPreferences("c3733_device", 0);
        // The flag is read before "launched" is written, so only the first SdkManager built on
        // empty preferences sees true. For example, a fresh install gives true, and every later
        // process gives false.
        firstLaunch = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public String getLaunchId() {
        return launchId;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public long getFit() {
        return AppInfo.getPackageInfo().firstInstallTime;
    }

    /**
     * The tracking bridge is first made only once the tracking config has arrived.
     */
    public void init() {
        Context context = GameSDK.defaultSDK().getContext();
        // The null check stops repeated init calls from registering a second receiver.
        if (screenState == null) {
            screenState = new ScreenStateHolder(context);
        }
        HttpUtil.post("trackingInit", SdkUtils.buildTrackingInitJson(), new ResultCallback() {
            @Override
            public void onSuccess(ResponseData response) {
                // A failed or unsuccessful response leaves the config and TrackingBridge
                // untouched.
                if (response.isSuccess()) {
                    DeviceInfo.getInstance().config = new SdkUtils(response.getJsonObject("config"));
                    TrackingBridge.getInstance().init();
                }
            }
        });
        // Runs right after the tracking request is sent, without waiting for its reply.
        new ForceDialogHost().check();
    }
}
