/*
 * Singleton front door for the game. init must run first: it stores the Activity and its
 * application context, hands the params to CoreApi, records the game id in DeviceInfo and starts
 * SdkManager. login and pay open their UI on the stored Activity, and pay first leaves its params
 * in CoreApi for the dialog. logout drops the user and the saved login preferences.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.DeviceInfo;
import com.c3733.sdk.core.bean.SdkParam;
import com.c3733.sdk.core.manager.SdkManager;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.account.AccountView;
import com.c3733.sdk.core.ui.pay.PayDialog;
import com.c3733.sdk.params.PayParams;

public class GameSDK {

    private static GameSDK instance;
    private Context context;
    private Activity activity;

    /**
     * Created lazily on first call; the check inside the lock stops two racing first calls from
     * making two instances.
     */
    public static GameSDK defaultSDK() {
        if (instance == null) {
            synchronized (GameSDK.class) {
                if (instance == null) {
                    instance = new GameSDK();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        return activity;
    }

    public void init(Activity activity, SdkParam param) {
        this.activity = activity;
        // The application context kept here is what DeviceInfo and AppInfo use for preferences and
        // the package manager.
        this.context = activity.getApplicationContext();
        CoreApi.setSDKParam(param);
        DeviceInfo.getInstance().gameId = param.gameInfo.id;
        SdkManager.getInstance().init();
    }

    public void login() {
        new AccountView(activity);
    }

    public void pay(PayParams params) {
        CoreApi.getCoreApi().setParams(params);
        new PayDialog(activity, "", ResConstants.payButtonText);
    }

    public void logout() {
        CoreApi.setUserInfo(null);
        DeviceInfo.clear();
    }
}
