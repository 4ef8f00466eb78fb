// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): extra operations on a message.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    /** True when the locator names this message: same conversation and relay sequence number. */
    public boolean checkEquals(TIMMessageLocator locator) {
        if (msg == null || locator == null || msg.getSeq() == 0) {
            return false;
        }
        TIMMessageLocator own = msg.getMessageLocator();
        return own.getConversationType() == locator.getConversationType()
                && own.getConversationId().equals(locator.getConversationId())
                && own.getSeq() == locator.getSeq();
    }
}
