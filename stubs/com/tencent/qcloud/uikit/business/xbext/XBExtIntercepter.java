// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served, with the app maker's chat
// extensions): the system accounts whose conversations the conversation list shows in its header
// (system messages, customer service) instead of as rows. The app sets the ids from the server's
// global config.
package com.tencent.qcloud.uikit.business.xbext;

public class XBExtIntercepter {
    public static int ID_CUSTOMER_SERVICE = 0;
    public static int ID_SYSTEM_MESSAGE = 0;

    /** True for the conversation of the system-message or customer-service account. */
    public static boolean isIntercepted(String peer) {
        return peer != null && (peer.equals(String.valueOf(ID_SYSTEM_MESSAGE)) || peer.equals(String.valueOf(ID_CUSTOMER_SERVICE)));
    }
}
