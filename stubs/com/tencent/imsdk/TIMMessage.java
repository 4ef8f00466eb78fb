// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): one message (a list of
// elements). Sent through TIMConversation.sendMessage (POST /im/send), received by the poller of
// TIMManager (GET /im/poll).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong LOCAL_IDS = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elems = new ArrayList<>();
    private String msgId = "local-" + LOCAL_IDS.incrementAndGet();
    private String sender = "";
    private TIMConversation conversation;
    private long seq;
    private long time = System.currentTimeMillis() / 1000;
    private boolean self = true;

    public TIMMessage() {
    }

    /** Adds an element; 0 on success, non-zero for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        if (i < 0 || i >= elems.size()) {
            return null;
        }
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getMsgId() {
        return msgId;
    }

    /** The sender's IM id (the logged-in user for own messages). */
    public String getSender() {
        return sender;
    }

    /** The conversation the message belongs to; null until it is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Relay sequence number; 0 until the relay accepted the message. */
    public long getSeq() {
        return seq;
    }

    /** Unix seconds. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(conversation == null ? TIMConversationType.Invalid : conversation.getType(),
                conversation == null ? "" : conversation.getPeer(), seq, time, self);
    }

    /**
     * The sender's profile: answered at once when it is cached (the poller fetches the profiles of
     * new senders before handing messages out), else after a GET /im/profile on the main thread.
     */
    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) {
        TIMFriendshipManager.getInstance().profileOf(sender, cb);
    }

    // --- filled by the stand-in ---

    void markSent(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
        this.self = true;
        this.time = System.currentTimeMillis() / 1000;
    }

    void markAccepted(long seq, long time) {
        this.seq = seq;
        if (time > 0) {
            this.time = time;
        }
    }

    static TIMMessage received(long seq, String from, long time) {
        TIMMessage m = new TIMMessage();
        m.msgId = "seq-" + seq;
        m.seq = seq;
        m.sender = from == null ? "" : from;
        m.time = time;
        m.self = false;
        return m;
    }

    void attach(TIMConversation conversation) {
        this.conversation = conversation;
    }

    List<TIMElem> elems() {
        return elems;
    }
}
