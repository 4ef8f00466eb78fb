package com.obsato.tonight.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsato.entity.AnchorEntity;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;

import java.io.Serializable;

/**
 * One-to-one chat page inside ChatActivity. Its arguments are ChatActivity's extras: INTENT_DATA
 * is the peer's IM id; INTENT_NICK_NAME or INTENT_ANCHOR, when given, name the title before the
 * peer's profile arrives.
 */
public class PersonalChatFragment extends BaseFragment {
    private ChatPanel chatPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String peer = args.getString("INTENT_DATA");
        chatPanel = new ChatPanel(inflater.getContext());
        String nick = args.getString("INTENT_NICK_NAME");
        Serializable anchor = args.getSerializable("INTENT_ANCHOR");
        if (TextUtils.isEmpty(nick) && anchor instanceof AnchorEntity) {
            nick = ((AnchorEntity) anchor).getNick();
        }
        if (!TextUtils.isEmpty(nick)) {
            chatPanel.getTitleBar().setTitle(nick);
        }
        chatPanel.setBaseChatId(peer, false);
        return chatPanel;
    }

    public ChatPanel getChatPanel() {
        return chatPanel;
    }
}
