// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): identifies one message in a
// conversation (used to match revoked messages).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMMessageLocator {
    private final TIMConversationType conversationType;
    private final String conversationId;
    private final long seq;
    private final long timestamp;
    private final boolean self;

    public TIMMessageLocator(TIMConversationType conversationType, String conversationId, long seq, long timestamp, boolean self) {
        this.conversationType = conversationType;
        this.conversationId = conversationId == null ? "" : conversationId;
        this.seq = seq;
        this.timestamp = timestamp;
        this.self = self;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getSeq() {
        return seq;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
