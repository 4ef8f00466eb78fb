// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): the open one-to-one chat.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.uikit.business.chat.model.ChatManagerBase;

public class C2CChatManager extends ChatManagerBase {
    private static final C2CChatManager INSTANCE = new C2CChatManager();

    private C2CChatManager() {
    }

    public static C2CChatManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected TIMConversationType conversationType() {
        return TIMConversationType.C2C;
    }

    /** Closes the open one-to-one chat (the chat screen is leaving). */
    public void destroyC2CChat() {
        close();
    }
}
