// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): told on the main thread when the
// relay ended this login because the same user logged in again elsewhere.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
}
