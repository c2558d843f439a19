package clear.start.spot.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import clear.start.spot.database.DownloadDatabase;
import clear.start.spot.database.SpotConfig;
import clear.start.spot.image.AppHelper;
import clear.start.spot.image.FileUtils;
import clear.start.spot.image.Injector;
import clear.start.spot.image.KeyStrings;
import clear.start.spot.image.NotificationHelper;
import clear.start.spot.model.AdInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * activeWorkers and notifications are both keyed by the apk URL, so one URL has at most one task.
 * activeWorkers is static and shared by all manager instances, while notifications is per
 * instance.
 */
public class DownloadManager {

    // 正在进行的下载任务
    public static Map activeWorkers = new HashMap();

    Context context;
    DownloadDatabase database;

    public Map notifications = new HashMap();

    public Handler handler = new DownloadHandler(this);

    @SuppressLint("NewApi")
    public DownloadManager(Context context) {
        this.context = context;
        this.database = DownloadDatabase.getInstance(context);
    }

    /**
     * Each check runs on a new thread and reports back only through handler messages.
     */
    private void scheduleCheck(DownloadTask downloadTask) {
        if (null != downloadTask) {
            new ProgressChecker(this, downloadTask).start();
        }
    }

    /**
     * With no network, recovery is skipped, not deferred.
     */
    public void resumeFromDatabase() {
        if (AppHelper.isNetworkConnected(context)) {
            new RecoveryThread(this).start();
        }
    }

    public void handleIntent(Intent intent) {
        if (!AppHelper.isNetworkConnected(context)) {
            return;
        }
        AdInfo task = (AdInfo) intent
                .getSerializableExtra(KeyStrings.taskExtraKey());

        if (task != null) {
            DownloadTask worker = (DownloadTask) activeWorkers.get(task.apk);

            if (worker != null) {

                // A finished worker is left alone. A running one is stopped. An idle one that is
                // waiting or pending a restart is paused and checked again.
                if (!worker.isFinished()) {
                    int activeCount = worker.getActiveCount();
                    if (activeCount > 0) {
                        // stop immediately, refresh next time
                        stopWorker(worker);
                    } else if (worker.pendingRestart
                            || worker.isWaitingNetwork()
                            || (worker.isReady() && worker.pendingRestart)) {
                        worker.setPaused(true);
                        // restart
                        scheduleCheck(worker);
                    }

                }

            } else {
                dispatchTask(task, false);
            }
        } // end null
    }

    public void updateProgress(AdInfo info, int progress) {
        if (null != info) {
            Notification notification = (Notification) notifications
                    .get(info.apk);
            if (null == notification) {
                notification = NotificationHelper
                        .buildDownloadNotification(context, info);
                notifications.put(info.apk, notification);
            }// end null
            // 100 is the completion signal. The worker is released and removed, and the database
            // closes once no workers remain.
            if (progress == 100) {
                DownloadTask task = (DownloadTask) activeWorkers.get(info.apk);
                if (task != null) {
                    task.release();
                    activeWorkers.remove(info.apk);

                    if (activeWorkers.size() <= 0) {
                        database.close();
                    }
                }// end null

                String path = FileUtils.getFilePath(info.adId, info.apk);
                String name = FileUtils.getFileName(info.adId, info.apk);
                // The notification switches to its done state and install is prepared only if the
                // file checks pass. Otherwise it stays at the last progress shown.
                if (FileUtils.isFileReady(path, name)) {
                    if (notification != null) {
                        PendingIntent intent = NotificationHelper
                                .createTaskIntent(context, name, info.adId);
                        notification.tickerText = "下载完成";
                        notification.icon = android.R.drawable.stat_sys_download_done;
                        notification.contentIntent = intent;
                        // A config value of 1 makes the finished notification one the user cannot
                        // clear.
                        if (SpotConfig.getClearNoti() == 1) {
                            notification.flags = Notification.FLAG_NO_CLEAR;
                        }
                        // On Flyme devices the helper's returned notification replaces the local
                        // one.
                        if (AppHelper.isFlymeDevice()) {
                            notification = NotificationHelper
                                    .setNotificationContent(
                                            context,
                                            notification,
                                            intent,
                                            info.name,
                                            "下载完成，请点击安装！",
                                            android.R.drawable.stat_sys_download_done);
                        } else {
                            notification.setLatestEventInfo(context, info.name,
                                    "下载完成，请点击安装！", intent);
                        }
                        NotificationHelper.postNotification(context,
                                notification, info.adId, 2);
                    }

                    // prepare for install
                    FileUtils.prepareInstall(context, name, info.adId);

                    // The handler forwards what 4 to the service with the ad id.
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = info.adId;
                    handler.sendMessage(message);
                }

            } else {
                if (null != notification) {
                    PendingIntent intent = NotificationHelper
                            .createDownloadIntent(context, info);
                    if (AppHelper.isFlymeDevice()) {
                        notification = NotificationHelper
                                .setNotificationContent(
                                        context,
                                        notification,
                                        intent,
                                        info.name,
                                        "正在下载，已完成" + progress + "%",
                                        android.R.drawable.stat_sys_download);
                    } else {
                        notification.setLatestEventInfo(context, info.name,
                                "正在下载，已完成" + progress + "%", intent);
                    }
                    NotificationHelper.postNotification(context, notification,
                            info.adId, 2);
                }
            }
        } // end null
    }

    public void startDownload(AdInfo info, boolean isRestart) {
        // Without a mounted SD card nothing is dispatched, and the handler shows a toast for
        // 10008.
        if (!AppHelper.isSdCardMounted()) {
            handler.sendEmptyMessage(10008);
        } else {
            // start new Download

            Message message = new Message();
            // This is sent before dispatching, even when dispatchTask later does nothing.
            message.what = 3;
            message.arg1 = info.adId;
            handler.sendMessage(message);

            // execute download task
            this.dispatchTask(info, isRestart);

        }
    }

    public void createTask(AdInfo task, boolean fromDatabase, boolean isRestart) {

        // Ad ids below 1 are ignored.
        if (task.adId >= 1) {

            DownloadTask worker = (DownloadTask) activeWorkers.get(task.apk);

            synchronized (activeWorkers) {
                if (worker != null && worker.getActiveCount() > 0) {
                    return;
                }
                // at most five downloads at a time
                if (worker == null && activeWorkers.size() >= 5) {
                    handler.sendEmptyMessage(10021);
                    return;
                }
                if (worker == null) {
                    worker = new DownloadTask(context, handler, task);
                    activeWorkers.put(task.apk, worker);
                }
            }

            // Online, a check thread drives the download. Offline, the worker is only prepared and
            // shows the waiting notification.
            if (AppHelper.isNetworkConnected(context)) {
                scheduleCheck(worker);

                // generate download notification.

                Notification notification = NotificationHelper
                        .buildDownloadNotification(context, task);

                if (null != notification) {
                    notifications.put(task.apk, notification);
                    NotificationHelper.postNotification(context, notification,
                            task.adId, 2);
                }
            } else {
                // Waiting for network

                worker.prepare();

                updateNotification(worker, true);
            }
        }// end if (task.adId >= 1)

    }// end void createTask

    /**
     * The worker stays in activeWorkers, so callers that want it gone must remove it themselves.
     */
    public void stopWorker(DownloadTask worker) {
        worker.pause();
        worker.release();
        worker.setPaused(true);
        worker.clearWorker();
        worker.finish();
    }

    /**
     * The notification is built and cached on first use. isWaiting selects the alert icon with the
     * network-error title and the app name as text. Otherwise it uses the download icon with the
     * app name as title.
     */
    public void updateNotification(DownloadTask task, boolean isWaiting) {
        Notification notification = (Notification) notifications
                .get(task.info.apk);
        if (null == notification) {
            notification = NotificationHelper.buildDownloadNotification(
                    context, task.info);
            notifications.put(task.info.apk, notification);
        }
        if (null != notification) {
            String contentTitle = null;
            String contentText = null;
            if (isWaiting) {
                notification.icon = android.R.drawable.ic_dialog_alert;
                contentTitle = "网络异常，下载暂停";
                contentText = task.info.name;

            } else {
                notification.icon = android.R.drawable.stat_sys_download;
                contentTitle = task.info.name;
                contentText = "应用下载中...";
            }
            if (AppHelper.isFlymeDevice()) {
                notification = NotificationHelper.setNotificationContent(
                        context,
                        notification,
                        NotificationHelper.createDownloadIntent(context,
                                task.info), contentTitle, contentText,
                        notification.icon);
            } else {
                notification.setLatestEventInfo(context, contentTitle,
                        contentText, NotificationHelper.createDownloadIntent(
                                context, task.info));
            }
            NotificationHelper.postNotification(context, notification,
                    task.info.adId, 2);
        }// end null
    }

    /**
     * taskId is the apk URL. isCancel also deletes the file. Without removeWorker the worker stays
     * for createTask to reuse. The cached notification entry is always dropped, but the posted
     * notification is not cancelled here.
     */
    public void cancelTask(String taskId, boolean isCancel, boolean removeWorker) {
        if (activeWorkers.get(taskId) != null) {

            ((DownloadTask) activeWorkers.get(taskId)).release();

            if (isCancel) {
                ((DownloadTask) activeWorkers.get(taskId)).deleteFile(taskId);
            }
            ((DownloadTask) activeWorkers.get(taskId)).setPaused(false);
            if (removeWorker) {
                activeWorkers.remove(taskId);
            }
        } // end null

        if (notifications.get(taskId) != null) {
            notifications.remove(taskId);
        }

    }

    // 刷新任务
    public void refreshTasks() {

        // This is called on every refresh, whatever the connectivity.
        Injector.getInstance(context).onNetworkLost();

        if (activeWorkers.size() > 0) {

            for (DownloadTask worker : (Collection<DownloadTask>) activeWorkers
                    .values()) {

                if (AppHelper.isNetworkConnected(context)) {

                    if (!worker.isFinished()) {
                        int activeCount = worker.getActiveCount();
                        if (activeCount > 0) {
                            // stop immediately, refresh next time
                            stopWorker(worker);
                        } else if (worker.pendingRestart
                                || worker.isWaitingNetwork()
                                || (worker.isReady() && worker.pendingRestart)) {
                            worker.setPaused(true);
                            // restart
                            scheduleCheck(worker);
                        }

                        updateNotification(worker, false);

                    }

                } else {
                    // Offline, every worker is paused, finished ones included.
                    worker.pause();
                    updateNotification(worker, true);
                }

            }
        }
    }

    public void dispatchTask(AdInfo task, boolean isRestart) {
        // A URL that is already active is ignored. To restart it, it must be removed first, as
        // handler case 10024 does.
        if (!activeWorkers.containsKey(task.apk)) {

            if (database.hasDownloadInfo(task.apk)) {
                // Stored progress with its apk file present resumes through createTask. Records
                // without the file are wiped and restarted through message 10019.
                if (FileUtils.hasApkFile(task.adId, task.apk)) {
                    if (activeWorkers.get(task.apk) != null) {
                        stopWorker(((DownloadTask) activeWorkers.get(task.apk)));
                    } else {
                        createTask(task, true, isRestart);
                    }

                } else {
                    Message message = new Message();
                    message.what = 10019;
                    message.obj = task;
                    handler.sendMessage(message);
                }
            } else if (database.hasFinishInfo(task.apk)) {

                // finished state
                if (FileUtils.isFinishFileValid(task.adId, task.apk)) {
                    // nothing.
                } else {
                    Message message = new Message();
                    message.what = 10019;
                    message.obj = task;
                    handler.sendMessage(message);
                }
            } else {
                createTask(task, false, isRestart);
            }

        }
    }
}
