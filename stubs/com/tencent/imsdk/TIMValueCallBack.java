// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): result callback with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
