// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): result callback of kit calls.
package com.tencent.qcloud.uikit.common;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
