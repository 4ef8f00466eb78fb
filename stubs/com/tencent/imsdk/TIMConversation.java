// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): a one-to-one or group
// conversation of the logged-in user, with its messages kept in memory for this process.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The other user's id (C2C) or the group id (Group). */
    public String getPeer() {
        return peer;
    }

    /** The stand-in relay keeps no group names, so a group is named by its id. */
    public String getGroupName() {
        return type == TIMConversationType.Group ? peer : "";
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message as read (lastMsg is accepted for API shape; all are read). */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        boolean changed;
        synchronized (this) {
            changed = unread != 0;
            unread = 0;
        }
        if (changed) {
            TIMManager.getInstance().notifyRefresh(Collections.singletonList(this));
        }
        if (cb != null) {
            IMRelay.onMain(cb::onSuccess);
        }
    }

    /** The newest message, or null. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Up to count local messages older than lastMsg (or the newest ones when lastMsg is null),
     * newest first; answered at once.
     */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (this) {
            int end = messages.size();
            if (lastMsg != null) {
                int i = messages.indexOf(lastMsg);
                if (i >= 0) {
                    end = i;
                }
            }
            for (int i = end - 1; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
        }
        if (cb != null) {
            cb.onSuccess(out);
        }
    }

    /**
     * Sends msg through the relay (POST /im/send). The message joins this conversation at once; cb
     * is told on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = TIMManager.getInstance().getLoginUser();
        if (msg == null || msg.getElementCount() == 0) {
            IMRelay.fail(cb, 6004, "message has no element");
            return;
        }
        if (me.isEmpty()) {
            IMRelay.fail(cb, IMRelay.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("from", me);
            if (type == TIMConversationType.Group) {
                body.put("groupId", peer);
            } else {
                body.put("to", peer);
            }
            JSONArray elems = new JSONArray();
            for (TIMElem e : msg.elems()) {
                JSONObject j = new JSONObject();
                if (e instanceof TIMTextElem) {
                    j.put("type", "text");
                    j.put("text", ((TIMTextElem) e).getText());
                } else if (e instanceof TIMCustomElem) {
                    TIMCustomElem c = (TIMCustomElem) e;
                    j.put("type", "custom");
                    j.put("data", new String(c.getData(), StandardCharsets.UTF_8));
                    j.put("desc", c.getDesc());
                    j.put("ext", new String(c.getExt(), StandardCharsets.UTF_8));
                } else {
                    continue;
                }
                elems.put(j);
            }
            if (elems.length() == 0) {
                IMRelay.fail(cb, 6004, "no element the relay can carry");
                return;
            }
            body.put("elems", elems);
        } catch (Exception e) {
            IMRelay.fail(cb, 6004, String.valueOf(e.getMessage()));
            return;
        }
        msg.markSent(me, this);
        add(msg, false);
        TIMManager.getInstance().notifyRefresh(Collections.singletonList(this));
        IMRelay.background(() -> {
            try {
                JSONObject data = IMRelay.post("/im/send", body).optJSONObject("data");
                final long seq = data == null ? 0 : data.optLong("seq");
                final long time = data == null ? 0 : data.optLong("time");
                IMRelay.onMain(() -> {
                    msg.markAccepted(seq, time);
                    if (cb != null) {
                        cb.onSuccess(msg);
                    }
                });
            } catch (IMRelay.RelayException e) {
                IMRelay.fail(cb, e.code, e.getMessage());
            }
        });
    }

    synchronized void add(TIMMessage msg, boolean countUnread) {
        msg.attach(this);
        messages.add(msg);
        if (countUnread) {
            unread++;
        }
    }
}
