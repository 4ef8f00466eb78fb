// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): receives new messages on the
// main thread. Returning true stops later listeners from getting the same messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
