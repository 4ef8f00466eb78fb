// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): base of message elements.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
