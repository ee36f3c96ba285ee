/*
 * Resolves channel names and opens games or pages through IntentUtil. The channel comes from
 * SdkUtils for the context, with the channel id in the SDK parameters used as the fallback.
 */
package com.c3733.sdk.core.util2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.manager.ChannelReader;
import com.c3733.sdk.core.util.SdkUtils;

import org.json.JSONObject;

public class ChannelUtil {

    public static String getChannel() {
        return getChannel(GameSDK.defaultSDK().getContext());
    }

    public static String getChannel(Context context) {
        String channel = SdkUtils.getChannel(context);
        // A null or empty result from SdkUtils falls back to the configured channelId.
        return TextUtils.isEmpty(channel) ? CoreApi.getSDKParam().channelId : channel;
    }

    public static String getSubChannel() {
        return ChannelReader.getInstance().getChannel(GameSDK.defaultSDK().getContext());
    }

    public static void openBoxRoleDetail(Context context, String url) {
        IntentUtil.openUrl(context, url, null, true);
    }

    /**
     * Starts the game when its package is installed, otherwise opens its download page.
     */
    public static void openGame(Context context, String json, int from) {
        JSONObject game;
        try {
            game = new JSONObject(json);
        } catch (Exception e) {
            Logger.error(e);
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(game.optString("package"));
        if (intent != null) {
            // NEW_TASK lets the game start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // With no launchable package, the url key is opened and a toast is shown if no app can
            // view it.
            IntentUtil.openUrl(context, game.optString("url"), null, true);
        }
    }
}
