// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): the open chat of one
// conversation: its message list (ChatProvider), new messages for it, sending, read marks. Shared
// by C2CChatManager and GroupChatManager.
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ChatProvider;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChatManagerBase implements TIMMessageListener {
    /** How many stored messages an opened chat shows. */
    private static final int HISTORY = 100;

    private TIMConversation conversation;
    private ChatProvider provider;

    protected abstract TIMConversationType conversationType();

    /**
     * Opens the chat with chatId (user id or group id): a fresh provider filled with the stored
     * messages (oldest first), all marked read; later messages of this conversation are added as
     * they arrive.
     */
    public ChatProvider setCurrentChatInfo(String chatId) {
        close();
        conversation = TIMManager.getInstance().getConversation(conversationType(), chatId);
        provider = new ChatProvider();
        final List<MessageInfo> history = new ArrayList<>();
        final boolean group = conversationType() == TIMConversationType.Group;
        conversation.getLocalMessage(HISTORY, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                for (TIMMessage m : msgs) {
                    history.add(MessageInfoUtil.TIMMessage2MessageInfo(m, group));
                }
            }
        });
        Collections.reverse(history);
        provider.addMessageInfos(history, false);
        conversation.setReadMessage(null, null);
        TIMManager.getInstance().addMessageListener(this);
        return provider;
    }

    public ChatProvider getProvider() {
        return provider;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Adds info (its TIM message) to the list as sending, then sends it; the status becomes
     * success or failure when the relay answers.
     */
    public void sendMessage(final MessageInfo info, final IUIKitCallBack callBack) {
        if (conversation == null || provider == null || info == null || info.getTIMMessage() == null) {
            if (callBack != null) {
                callBack.onError("ChatManager", -1, "no open chat");
            }
            return;
        }
        final ChatProvider p = provider;
        final TIMMessage msg = info.getTIMMessage();
        info.setSelf(true);
        info.setGroup(conversationType() == TIMConversationType.Group);
        info.setPeer(conversation.getPeer());
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        p.addMessageInfo(info);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                p.updateMessageInfo(info);
                if (callBack != null) {
                    callBack.onError("ChatManager", code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                info.setMsgTime(timMessage.timestamp());
                p.updateMessageInfo(info);
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (conversation == null || provider == null) {
            return false;
        }
        for (TIMMessage m : msgs) {
            if (m.getConversation() == conversation) {
                provider.addMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(m, conversationType() == TIMConversationType.Group));
                conversation.setReadMessage(m, null);
            }
        }
        return false;
    }

    /** Stops following the conversation and empties the list. */
    protected void close() {
        TIMManager.getInstance().removeMessageListener(this);
        if (provider != null) {
            provider.clear();
        }
        provider = null;
        conversation = null;
    }
}
