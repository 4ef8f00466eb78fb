/*
 * Both send methods go through send, which on Android O and later first registers the channel,
 * then wraps the caller's intent in a PendingIntent whose request code equals the notification id,
 * and posts with that id. Calls always use the fixed call id. Messages take a fresh id from a
 * static counter, so message notifications stack instead of replacing each other.
 */
package com.obsato.tonight.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Local notifications for incoming calls and messages while the app is in the background, and
 * the app's notification settings.
 */
public class NotificationUtil {
    private static final String CHANNEL_CALL = "call";
    private static final String CHANNEL_MESSAGE = "message";
    private static final int ID_CALL = 1001;
    /**
     * Only sendTextNotification changes this; it increments before use, so the first message gets
     * id 2001. Being static, it starts again at 2000 in each new process.
     */
    private static int sMessageId = 2000;

    public static boolean checkNotifyEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings; falls back to the app details page.
     */
    public static void openNotificationSettings(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent();
        // O and later use the public settings constants; older versions get the literal action
        // plus package name and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        // If nothing handles the settings intent, open the app details page instead; if that is
        // missing too, nothing opens and no error reaches the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            details.setData(Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Incoming call: high priority, one notification id, so a newer call replaces the older one.
     */
    public static void sendCallNotification(Context context, Intent intent, String name, String content) {
        send(context, intent, CHANNEL_CALL, "来电提醒", ID_CALL, name + " 邀请你视频通话", content, NotificationCompat.PRIORITY_MAX);
    }

    /**
     * New message: one notification per message.
     */
    public static void sendTextNotification(Context context, Intent intent, String name, String content) {
        send(context, intent, CHANNEL_MESSAGE, "消息通知", ++sMessageId, name, content, NotificationCompat.PRIORITY_DEFAULT);
    }

    private static void send(Context context, Intent intent, String channelId, String channelName, int id,
                             String title, String content, int priority) {
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, the channel's importance decides how the notification is shown, not
            // setPriority. PRIORITY_MAX (calls) maps to IMPORTANCE_HIGH; any other priority maps
            // to IMPORTANCE_DEFAULT. Creating a channel whose id already exists leaves its
            // importance unchanged.
            int importance = priority == NotificationCompat.PRIORITY_MAX
                    ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // The request code is the notification id, so FLAG_UPDATE_CURRENT gives each newer call's
        // intent extras to the single call PendingIntent. Each message has its own id, so it keeps
        // its own PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        // An icon of 0 means the application has no icon resource, and a notification needs a
        // small icon, so the system default app icon is used.
        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.sym_def_app_icon;
        }
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(priority)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();
        // Posting with an id that is already showing replaces that notification; this is how a new
        // call replaces the previous one.
        manager.notify(id, notification);
    }
}
