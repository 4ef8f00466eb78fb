// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): IM events TUIKit passes on to the
// app. A class with empty defaults, because the app's subclass calls super.
package com.tencent.qcloud.uikit;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class IMEventListener {
    /** Another device logged in with the same account. */
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    /** Conversations changed (new, sent or read messages); main thread. */
    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    /** New messages (one per call in this stand-in); main thread. */
    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
