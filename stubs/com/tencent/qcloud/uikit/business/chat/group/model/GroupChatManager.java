// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): the open group chat.
package com.tencent.qcloud.uikit.business.chat.group.model;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.uikit.business.chat.model.ChatManagerBase;

public class GroupChatManager extends ChatManagerBase {
    private static final GroupChatManager INSTANCE = new GroupChatManager();

    private GroupChatManager() {
    }

    public static GroupChatManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected TIMConversationType conversationType() {
        return TIMConversationType.Group;
    }

    /** Closes the open group chat (the chat screen is leaving). */
    public void destroyGroupChat() {
        close();
    }
}
