// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): the message list adapter a chat
// data source reports its changes to.
package com.tencent.qcloud.uikit.api.chat;

public interface IChatAdapter {
    /**
     * type 1: whole list changed; 2: value items added at the head; 3: value items added at the
     * tail; 4: item at index value changed; 5: item at index value removed (-1: index unknown).
     */
    void notifyDataSetChanged(int type, int value);
}
