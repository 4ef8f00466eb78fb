/*
 * Makes a ChatPanel the fragment's whole view and opens the chat whose id is the INTENT_DATA
 * argument, passing true to setBaseChatId. getChatPanel returns null until onCreateView has run.
 */
package com.obsato.tonight.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.common.BaseFragment;

/**
 * Group chat page inside ChatActivity. Its arguments are ChatActivity's extras: INTENT_DATA is the
 * group id.
 */
public class GroupChatFragment extends BaseFragment {
    private ChatPanel chatPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle, so the id read below is then null
        // instead of the read throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        chatPanel = new ChatPanel(inflater.getContext());
        chatPanel.setBaseChatId(args.getString("INTENT_DATA"), true);
        return chatPanel;
    }

    public ChatPanel getChatPanel() {
        return chatPanel;
    }
}
