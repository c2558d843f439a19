/*
 * Builds and posts the download notifications. A progress notification's tap sends its AdInfo back
 * to DownloadService, and a finished one's tap opens the installer. Notifications are tagged
 * "spot" plus a type and numbered by ad id, so each ad keeps one notification per type.
 */
package clear.start.spot.image;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import clear.start.spot.download.DownloadService;
import clear.start.spot.model.AdInfo;

/**
 * 下载通知；点击进度通知时把 AdInfo 交给 DownloadService 的 handleIntent（暂停或继续）
 */
public class NotificationHelper {

    public static Notification buildDownloadNotification(Context context, AdInfo info) {
        return new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(info.name)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(info.name)
                .setContentIntent(createDownloadIntent(context, info))
                .build();
    }

    public static PendingIntent createTaskIntent(Context context, String fileName, int adId) {
        Intent intent = FileUtils.installIntent(new File(FileUtils.getFilePath(adId, null), fileName));
        // Using adId as the request code keeps a separate PendingIntent per ad.
        // FLAG_UPDATE_CURRENT replaces the intent's data on an existing one.
        return PendingIntent.getActivity(context, adId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createDownloadIntent(Context context, AdInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KeyStrings.taskExtraKey(), info);
        // Same request-code scheme as createTaskIntent, so repeated taps send the current AdInfo
        // for that ad to onStartCommand.
        return PendingIntent.getService(context, info.adId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // 魅族系统上代替 setLatestEventInfo
    public static Notification setNotificationContent(Context context, Notification notification,
            PendingIntent intent, String title, String text, int iconRes) {
        Notification result = new Notification.Builder(context)
                .setSmallIcon(iconRes)
                .setTicker(notification.tickerText)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .build();
        // Merges the old notification's flags into the new one, so flags such as ongoing or
        // no-clear survive the rebuild.
        result.flags |= notification.flags;
        return result;
    }

    // type 2 为下载进度通知
    public static void postNotification(Context context, Notification notification, int adId, int type) {
        // For type 2 and adId 7 the tag is "spot2" and the id 7, which is the pair
        // cancelProgressNotification removes.
        manager(context).notify("spot" + type, adId, notification);
    }

    public static void cancelProgressNotification(Context context, int adId) {
        manager(context).cancel("spot2", adId);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
