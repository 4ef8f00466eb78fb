// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): told on the main thread when
// conversations changed (a message was sent or received, or unread counts changed).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
