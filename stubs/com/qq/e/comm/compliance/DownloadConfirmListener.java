// Stand-in for GDT's app-download confirmation hook (com.qq.e.comm.compliance.DownloadConfirmListener):
// the SDK asks it before an ad downloads an app.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
