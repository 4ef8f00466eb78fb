// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served, with the app maker's extensions):
// the conversation list of the logged-in IM user, built in code: a header (system messages, call
// records, customer service) above one row per conversation (name, last message, time, unread),
// kept current from the IM stand-in's conversation events. Names come from the app's user cache
// (UserInfosManager, which asks the app's loader for unknown users), then the IM profile, then the
// id.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsato.entity.AnchorEntity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.business.xbext.XBExtIntercepter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the IM conversation list as a vertical layout that the first initDefault call builds:
 * three tappable header rows, an empty-state label, then a ListView over the sessions list.
 * refresh rebuilds that list from TIMManager's conversations. It skips conversations with no last
 * message and the relay admin, and it turns the intercepted system accounts into unread counts on
 * the header rows instead of list rows. A peer missing from UserInfosManager is requested at most
 * once, because the requested set is never cleared; the load callback stores the results and calls
 * refresh again. The refresh listener is added by initDefault and on attach, and removed on
 * detach.
 */
public class SessionPanel extends LinearLayout {
    /** Taps on the header rows. */
    public interface IXBOnSessionHeaderClickListener {
        void onClickSystemMessage(View view);

        void onClickCustomerService(View view);

        void onClickCallRecord(View view);
    }

    /** Sender id the stand-in server uses for its own signalling messages; not a chat partner. */
    private static final String RELAY_ADMIN = "admin";

    private final List<SessionInfo> sessions = new ArrayList<>();
    private final Set<String> requested = new HashSet<>();
    private final SessionAdapter adapter = new SessionAdapter();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private TextView systemMessageRow;
    private TextView callRecordRow;
    private TextView customerServiceRow;
    private ListView listView;
    private TextView emptyView;
    private SessionClickListener sessionClick;
    private IXBOnSessionHeaderClickListener headerClick;
    private boolean built;

    private final TIMRefreshListener refreshListener = new TIMRefreshListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            refresh();
        }
    };

    public SessionPanel(Context context) {
        super(context);
    }

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the default list and header and fills them. */
    public void initDefault() {
        if (!built) {
            built = true;
            setOrientation(VERTICAL);
            systemMessageRow = headerRow("系统消息");
            callRecordRow = headerRow("通话记录");
            customerServiceRow = headerRow("在线客服");
            systemMessageRow.setOnClickListener(v -> {
                if (headerClick != null) {
                    headerClick.onClickSystemMessage(v);
                }
            });
            callRecordRow.setOnClickListener(v -> {
                if (headerClick != null) {
                    headerClick.onClickCallRecord(v);
                }
            });
            customerServiceRow.setOnClickListener(v -> {
                if (headerClick != null) {
                    headerClick.onClickCustomerService(v);
                }
            });
            emptyView = new TextView(getContext());
            emptyView.setText("暂无消息");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(Color.GRAY);
            emptyView.setPadding(0, dp(24), 0, dp(24));
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listView = new ListView(getContext());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (sessionClick != null && position < sessions.size()) {
                    sessionClick.onSessionClick(sessions.get(position));
                }
            });
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        TIMManager.getInstance().addRefreshListener(refreshListener);
        refresh();
    }

    public void setSessionClick(SessionClickListener listener) {
        this.sessionClick = listener;
    }

    public void setXBOnSessionHeaderClickListener(IXBOnSessionHeaderClickListener listener) {
        this.headerClick = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (built) {
            TIMManager.getInstance().addRefreshListener(refreshListener);
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeRefreshListener(refreshListener);
        super.onDetachedFromWindow();
    }

    private TextView headerRow(String label) {
        TextView t = new TextView(getContext());
        t.setText(label);
        t.setTextColor(Color.BLACK);
        t.setTextSize(16);
        t.setBackgroundColor(Color.WHITE);
        t.setPadding(dp(16), dp(14), dp(16), dp(14));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 1;
        addView(t, lp);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rebuilds the rows from the IM conversations; asks the app's loader about unknown users. */
    public void refresh() {
        if (!built) {
            return;
        }
        sessions.clear();
        long systemUnread = 0;
        long serviceUnread = 0;
        List<String> unknown = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = c.getLastMsg();
            if (last == null || RELAY_ADMIN.equals(c.getPeer())) {
                continue;
            }
            boolean group = c.getType() == TIMConversationType.Group;
            if (!group && XBExtIntercepter.isIntercepted(c.getPeer())) {
                if (c.getPeer().equals(String.valueOf(XBExtIntercepter.ID_SYSTEM_MESSAGE))) {
                    systemUnread += c.getUnreadMessageNum();
                } else {
                    serviceUnread += c.getUnreadMessageNum();
                }
                continue;
            }
            SessionInfo s = new SessionInfo();
            s.setPeer(c.getPeer());
            s.setGroup(group);
            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(last, group);
            s.setLastMessage(String.valueOf(info.getExtra()));
            s.setLastMessageTime(info.getMsgTime());
            s.setUnRead(c.getUnreadMessageNum());
            s.setTitle(group ? c.getGroupName() : name(c.getPeer()));
            if (!group && UserInfosManager.getInstnace().get(c.getPeer()) == null && requested.add(c.getPeer())) {
                unknown.add(c.getPeer());
            }
            sessions.add(s);
        }
        systemMessageRow.setText(systemUnread > 0 ? "系统消息 (" + systemUnread + ")" : "系统消息");
        customerServiceRow.setText(serviceUnread > 0 ? "在线客服 (" + serviceUnread + ")" : "在线客服");
        emptyView.setVisibility(sessions.isEmpty() ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
        if (!unknown.isEmpty()) {
            UserInfosManager.getInstnace().loadUserInfos(TextUtils.join(",", unknown), anchorEntities -> {
                if (anchorEntities != null) {
                    UserInfosManager.getInstnace().putUserInfos(anchorEntities);
                }
                refresh();
            });
        }
    }

    private static String name(String uid) {
        AnchorEntity a = UserInfosManager.getInstnace().get(uid);
        if (a != null && !TextUtils.isEmpty(a.getNick())) {
            return a.getNick();
        }
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(uid);
        if (p != null && !TextUtils.isEmpty(p.getNickName())) {
            return p.getNickName();
        }
        return uid;
    }

    /** The rows now shown. */
    public List<SessionInfo> getSessions() {
        return new ArrayList<>(sessions);
    }

    private class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            final SessionInfo s = sessions.get(position);
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.BLACK);
            title.setTextSize(16);
            title.setText(s.getTitle() + "    " + timeFormat.format(new Date(s.getLastMessageTime() * 1000)));
            title.setOnClickListener(v -> {
                if (sessionClick != null) {
                    sessionClick.onSessionAvatarClick(s);
                }
            });
            row.addView(title);
            TextView last = new TextView(parent.getContext());
            last.setTextColor(Color.DKGRAY);
            last.setSingleLine(true);
            last.setEllipsize(TextUtils.TruncateAt.END);
            last.setText(s.getUnRead() > 0 ? "[" + s.getUnRead() + "条未读] " + s.getLastMessage() : s.getLastMessage());
            row.addView(last);
            return row;
        }
    }
}
