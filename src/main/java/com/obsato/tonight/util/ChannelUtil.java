/*
 * Reads the distribution channel once through Walle and caches it in a static field; an empty
 * result becomes DEFAULT_CHANNEL, so every later call returns the cached value.
 */
package com.obsato.tonight.util;

import android.text.TextUtils;

import com.obsato.tonight.XBApplication;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "tonight";
    private static String channel="";

    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) return channel;

        channel = WalleChannelReader.getChannel(XBApplication.getInstance().getApplicationContext());

        if (TextUtils.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL ;
        }
        return channel;
    }
}
