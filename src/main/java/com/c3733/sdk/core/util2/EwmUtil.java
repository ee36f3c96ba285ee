package com.c3733.sdk.core.util2;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.manager.CloudUtil;

public class EwmUtil {

    /**
     * QR-code payment is offered in a cloud phone, or where WeChat is not installed.
     */
    public static boolean isEnabled() {
        return CloudUtil.isInCloud() || !IntentUtil.isInstalled(GameSDK.defaultSDK().getContext(), "com.tencent.mm");
    }
}
