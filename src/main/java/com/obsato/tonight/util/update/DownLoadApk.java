/*
 * Queues the APK with the system download service, saving into the app's external downloads
 * folder. It then waits for the completion broadcast of that one download and hands the finished
 * file to the package installer. download registers a receiver on the application context. When
 * the broadcast for its own download arrives, the receiver unregisters itself and calls install.
 */
package com.obsato.tonight.util.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * Downloads the new APK with the system DownloadManager (progress in the notification bar) and
 * opens the package installer when it has finished.
 */
public class DownLoadApk {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static void download(Activity activity, String url, String description, String appName) {
        // The receiver is registered on the application context, so it outlives the calling
        // activity.
        final Context context = activity.getApplicationContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setDescription(description);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A millisecond stamp in the file name keeps repeated downloads from colliding.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + "_" + System.currentTimeMillis() + ".apk");
        final long downloadId = manager.enqueue(request);
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The completion broadcast is sent for every finished download on the device, so
                // all others are ignored.
                if (id != downloadId) return;
                ctx.unregisterReceiver(this);
                install(ctx, id);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 a receiver registered at runtime must declare whether it is exported. It is
        // marked exported here because the broadcast comes from the system download service, which
        // runs in another process.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static void install(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getUriForDownloadedFile yields null when the download did not succeed, and that case is
        // reported as a failed download.
        Uri apk = manager == null ? null : manager.getUriForDownloadedFile(downloadId);
        if (apk == null) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, APK_MIME);
        // NEW_TASK is needed because the context here is not an activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
