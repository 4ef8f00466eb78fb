// Stand-in for the Tencent IM SDK (old TIM* API; not runnable here): kind of message element.
// The stand-in relay carries text and custom elements only.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
