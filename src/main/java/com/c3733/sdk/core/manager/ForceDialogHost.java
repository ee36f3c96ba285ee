/*
 * Posts a "notice" request built from the common parameters and hands the reply to
 * ForceDialogCallback.
 */
package com.c3733.sdk.core.manager;

import com.c3733.sdk.core.util.HttpUtil;
import com.c3733.sdk.core.util.SdkUtils;

final class ForceDialogHost {

    void check() {
        HttpUtil.post("notice", SdkUtils.buildCommonParams("notice").toJson(), new ForceDialogCallback(this));
    }
}
