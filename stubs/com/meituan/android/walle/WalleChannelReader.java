// Stand-in for Walle (com.meituan.android.walle.WalleChannelReader; not served), which reads a
// channel name written into the APK's signing block. No APK is installed here, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
