/*
 * Resolves a channel string by reflectively calling a static getChannel(Context) on a class that
 * may be missing from the classpath, and keeps the answer in a lazily created singleton. An empty
 * string means "no channel": a missing class, a failed call, a null result and the excluded
 * placeholder all produce it.
 */
package com.c3733.sdk.core.manager;

import android.content.Context;

import java.lang.reflect.Method;

public class ChannelReader {

    private static volatile ChannelReader instance;
    private String humeClassName = "com.bytedance.hume.readapk.HumeSDK";
    private String channelMethodName = "getChannel";
    private String cachedChannel = null;

    public static ChannelReader getInstance() {
        if (instance == null) {
            synchronized (ChannelReader.class) {
                if (instance == null) {
                    instance = new ChannelReader();
                }
            }
        }
        return instance;
    }

    public final String getChannel(Context context) {
        String channel;
        // The cache is filled on the first call and is never null afterwards, because readChannel
        // always returns a string. Later calls therefore skip reflection, even when the stored
        // result is empty.
        if (this.cachedChannel != null) {
            channel = this.cachedChannel;
        } else {
            this.cachedChannel = readChannel(context);
            channel = this.cachedChannel;
        }

        return channel;
    }

    private static String readChannel(Context context)
    {
        String channel;
        try {
            Class humeClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method getChannelMethod = humeClass.getDeclaredMethod("getChannel", Context.class);
            // The receiver is null, so the target method must be static; a non-String result
            // raises ClassCastException, which the catch below turns into "".
            channel = (String)getChannelMethod.invoke(null, context);
            // For example, "bytedance_hume" or null falls through to "", while any other value is
            // returned as is.
            if (channel != null && !"bytedance_hume".equals(channel)) {
                return channel;
            }

            channel = "";
        } catch (Exception e) {
            channel = "";
        }

        return channel;
    }
}
