// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served, with the app maker's chat
// extensions): a whole chat screen body built in code: title bar (back, peer name, report), the
// message list of the open chat, and the input group. One class for one-to-one and group chats.
package com.tencent.qcloud.uikit.business.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsato.entity.AnchorEntity;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ChatProvider;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.chat.model.ChatManagerBase;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.xbext.XBExtManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the chat screen in code: a title bar, a message list that opens at its newest end, and an
 * input group whose messages go through the open chat's manager. Each message is drawn as a plain
 * text line under the sender's name and time, with no avatar and no image or voice rendering. The
 * TUIKit chat view shows sender avatars and renders media messages.
 */
public class ChatPanel extends LinearLayout {
    private PageTitleBar titleBar;
    private RecyclerView messageList;
    private ChatBottomInputGroup inputGroup;
    private final MessageAdapter adapter = new MessageAdapter();
    private ChatManagerBase manager;
    private String chatId;
    private boolean group;

    public ChatPanel(Context context) {
        super(context);
        init();
    }

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        titleBar = new PageTitleBar(getContext());
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageList = new RecyclerView(getContext());
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setStackFromEnd(true);
        messageList.setLayoutManager(lm);
        messageList.setAdapter(adapter);
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputGroup = new ChatBottomInputGroup(getContext());
        addView(inputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        XBExtManager.setChatBackIcon(titleBar.getLeftIcon());
        titleBar.setLeftClick(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        titleBar.getRightTitle().setText("举报");
        titleBar.setRightClick(v -> {
            XBExtManager.IOnChatEvent e = XBExtManager.getInstance().getOnChatEvent();
            if (e != null) {
                e.onClickReport();
            }
        });
        inputGroup.setMessageHandler(msg -> {
            if (manager == null) {
                return;
            }
            manager.sendMessage(msg, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    scrollToEnd();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    UIUtils.toastLongMessage("发送失败: " + errCode + "=" + errMsg);
                }
            });
        });
    }

    /**
     * Opens the chat with chatId (a user id, or a group id when isGroup) and shows its messages.
     * For one-to-one chats the title bar and input group are handed to XBExtManager.
     */
    public void setBaseChatId(String chatId, boolean isGroup) {
        this.chatId = chatId;
        this.group = isGroup;
        manager = isGroup ? GroupChatManager.getInstance() : C2CChatManager.getInstance();
        ChatProvider provider = manager.setCurrentChatInfo(chatId);
        adapter.setProvider(provider);
        provider.attachAdapter(adapter);
        inputGroup.setActionsVisible(!isGroup);
        titleBar.getRightTitle().setVisibility(isGroup ? GONE : VISIBLE);
        if (!isGroup) {
            XBExtManager.getInstance().setMySelf(TIMManager.getInstance().getLoginUser());
            XBExtManager.getInstance().setTitleBar(titleBar);
            XBExtManager.getInstance().setmInputGroup(inputGroup);
        }
        if (TextUtils.isEmpty(titleBar.getCenterTitle().getText())) {
            titleBar.setTitle(isGroup ? chatId : displayName(chatId));
        }
        scrollToEnd();
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    public ChatBottomInputGroup getInputGroup() {
        return inputGroup;
    }

    public RecyclerView getMessageList() {
        return messageList;
    }

    public String getChatId() {
        return chatId;
    }

    private void scrollToEnd() {
        if (adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Name of a user: app cache, then IM profile, then the id. */
    private static String displayName(String uid) {
        AnchorEntity a = UserInfosManager.getInstnace().get(uid);
        if (a != null && !TextUtils.isEmpty(a.getNick())) {
            return a.getNick();
        }
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(uid);
        if (p != null && !TextUtils.isEmpty(p.getNickName())) {
            return p.getNickName();
        }
        return uid == null ? "" : uid;
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> implements IChatAdapter {
        private ChatProvider provider;
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        void setProvider(ChatProvider provider) {
            this.provider = provider;
            notifyDataSetChanged();
        }

        private List<MessageInfo> data() {
            return provider == null ? null : provider.getDataSource();
        }

        @Override
        public void notifyDataSetChanged(int type, int value) {
            int size = getItemCount();
            switch (type) {
                case 2:
                    notifyItemRangeInserted(0, value);
                    break;
                case 3:
                    notifyItemRangeInserted(size - value, value);
                    scrollToEnd();
                    break;
                case 4:
                    notifyItemChanged(value);
                    break;
                case 5:
                    if (value >= 0) {
                        notifyItemRemoved(value);
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                default:
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            List<MessageInfo> d = data();
            return d == null ? 0 : d.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(new LinearLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            final MessageInfo info = data().get(position);
            boolean self = info.isSelf();
            h.row.setGravity(self ? Gravity.END : Gravity.START);
            final String from = info.getFromUser();
            h.name.setText((self ? "我" : displayName(from)) + "  " + timeFormat.format(new Date(info.getMsgTime() * 1000)));
            h.name.setOnClickListener(self ? null : v -> {
                XBExtManager.IOnChatEvent e = XBExtManager.getInstance().getOnChatEvent();
                if (e != null && !TextUtils.isEmpty(from)) {
                    e.onClickUserAvatar(from);
                }
            });
            String text = String.valueOf(info.getExtra());
            if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                text = "[消息已撤回]";
            } else if (info.getStatus() == MessageInfo.MSG_STATUS_SENDING) {
                text = text + "  (发送中)";
            } else if (info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL) {
                text = text + "  (发送失败)";
            }
            h.bubble.setText(text);
            h.bubble.setBackgroundColor(self ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.WHITE);
        }

        class Holder extends RecyclerView.ViewHolder {
            final LinearLayout row;
            final TextView name;
            final TextView bubble;

            Holder(LinearLayout row) {
                super(row);
                this.row = row;
                int pad = (int) (8 * row.getResources().getDisplayMetrics().density);
                row.setOrientation(VERTICAL);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                name = new TextView(row.getContext());
                name.setTextColor(Color.GRAY);
                name.setTextSize(12);
                row.addView(name);
                bubble = new TextView(row.getContext());
                bubble.setTextColor(Color.BLACK);
                bubble.setPadding(pad, pad, pad, pad);
                row.addView(bubble);
            }
        }
    }
}
