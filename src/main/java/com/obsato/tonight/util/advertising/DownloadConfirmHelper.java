/*
 * Supplies one shared listener that turns each ad's download request into a yes/no dialog and
 * reports the user's choice back through the SDK callback: confirm from the positive button,
 * cancel from the negative button or from closing the dialog.
 */
package com.obsato.tonight.util.advertising;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad downloads an app. The ad screens hand DOWNLOAD_CONFIRM_LISTENER to
 * the ad only while USE_CUSTOM_DIALOG is true.
 */
public class DownloadConfirmHelper {

    /**
     * Public and not final, so other code can switch it at runtime; only ads handed the listener
     * after the change are affected.
     */
    public static boolean USE_CUSTOM_DIALOG = true;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // With no activity, or one that is finishing, no dialog can be shown, so the download
            // is cancelled at once rather than left waiting.
            if (activity == null || activity.isFinishing()) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                return;
            }
            // The cancel listener covers back presses and outside taps, which would otherwise
            // leave the callback without an answer; scenes and infoUrl are not used.
            new AlertDialog.Builder(activity)
                    .setTitle("下载提示")
                    .setMessage("即将下载应用，是否继续？")
                    .setPositiveButton("下载", (dialog, which) -> {
                        if (callBack != null) {
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    })
                    .setOnCancelListener(dialog -> {
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
