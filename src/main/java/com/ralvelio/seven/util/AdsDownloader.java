/*
 * Starts the download of an advertised app and tracks it in shared static maps. download picks
 * between two paths: when the ad's sign type is 1 it goes straight to tryInstall, otherwise
 * queueInstall runs a FetchAdTask that asks the server first. tryInstall refuses packages already
 * in SOFT_INSTALLING, registers new ones there, and calls enqueueDownload. That method builds a
 * DownBean and passes it to AdsManager's shared download service. The bean's tag points back to
 * this downloader, which lets the notification and listener code reach adsVo. The context, handler
 * and notification manager are static, so every instance shares them.
 */
package com.ralvelio.seven.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.vo.DevAdsVo;
import com.sevensdk.ge.bean.DownBean;
import com.sevensdk.ge.listener.DownLoadListener;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 负责下载广告
 */
public class AdsDownloader {
    // 上下文
    static Context context = null;

    /**
     * Static and shared by all instances. Each constructor call overwrites these, so the most
     * recently created downloader's context and handler are the ones in use.
     */
    static NotificationManager notificationManager = null;
    static Handler handler = null;

    /**
     * Replaced each time showNotification runs.
     */
    Notification notification = null;

    /**
     * Stays null unless the constructor receives a listener. With null, enqueueDownload attaches
     * the default listener and also shows a progress notification.
     */
    private DownLoadListener listener = null;

    // 下载路径
    String savePath = Environment.getExternalStorageDirectory() + "/download/";
    // 下载该组件的属性
    DevAdsVo adsVo = null;
    LinearLayout layout = null;

    /**
     * The constructor must run before any other method here, because the static fields it sets are
     * read everywhere else, including in FetchAdTask.
     */
    public AdsDownloader(Context mContext, DownLoadListener l) {
        AdsDownloader.context = mContext;
        handler = new DevInstallStateHandler(this, context);
        notificationManager = (NotificationManager) AdsDownloader.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (l != null) {
            listener = l;
        }

        // 初始化应用下载对应列表
        if (DevConstants.SOFT_INSTALLING == null) {
            // Each shared collection is created only when it is still null, so entries recorded by
            // earlier downloaders survive the creation of a new one.
            DevConstants.SOFT_INSTALLING = new HashMap<>();
        }

        if (DevConstants.SOFT_CANT_GET_SCORE == null) {
            DevConstants.SOFT_CANT_GET_SCORE = new HashMap<>();
        }
        if (DevConstants.SOFT_INSTALLED_MAP == null) {
            DevConstants.SOFT_INSTALLED_MAP = new HashMap<>();
        }
        if (DevConstants.NOTIFY_ID_LIST == null) {
            DevConstants.NOTIFY_ID_LIST = new ArrayList<>();
        }
    }

    /**
     * 解析是否安装和did<br/>
     * content 为服务器返回的字符串
     */
    int parseDid(String content) {
        // Returns the server's did only for a valid JSON reply with status 1. A null reply, the
        // literal "Null", bad JSON, a missing key or any other status all yield 0.
        int did = 0;
        try {
            if (content == null
                    || (content != null && content.equals("Null"))) {// 服务器返回为空字符串
                throw new Exception("服务器返回的字符串为空 >" + "content:" + content);
            }
            JSONObject jo = new JSONObject(content);
            int status = jo.getInt("status");
            Logger.debug("DevLoader","此软件安装状态" + status);
            // Status 1 means the app is not yet on this device. Any other status shows the
            // server's message, or a default text, and leaves did at 0.
            if (status == 1) {
                Logger.debug("DevLoader","未安装");
                did = jo.getInt("did");
            } else {// 已经安装

                String message = jo.has("message") ? jo.getString("message") : "此设备已安装过此应用";
                AppUtil.showToast(context, message);
            }
        } catch (Exception e) {
           Logger.error("DevLoader",  e);
        }
        return did;
    }

    /**
     * The input is divided by 1024 once and labelled "K", or twice and labelled "M" when the first
     * quotient exceeds 1024. For example, 3,145,728 gives 3072, then 3, formatted as "3.00M". A
     * size of 0 or below returns an empty string.
     */
    public static String formatSize(double size) {
        String result = "";
        if (size > 0) {
            DecimalFormat df = new DecimalFormat("#.0");

            double mb = size / 1024;

            if (mb > 1024) {
                DecimalFormat df1 = new DecimalFormat("#.00");
                double gb = mb / 1024;
                result = df1.format(new BigDecimal(gb)) + "M";
            } else {
                result = df.format(new BigDecimal(mb)) + "K";
            }
        }
        return result;
    }

    /**
     * 准备安装软件
     *
     * @param appId 应用ID
     */
    private void queueInstall(int appId) {
        // Runs on the task executor because the server check is a network call. The result comes
        // back through FetchAdTask's callback, not through this method.
        TaskExecutor.getInstance().execute(new FetchAdTask(this, appId));
    }

    /**
     * 下载之前先判断是否已经在下载列表中
     */
    void tryInstall(int scoreState, boolean canGetScore) {
        // Requires adsVo to be set already, which download does first. The score state and the
        // can-get-score flag are stored on the ad before it is registered, so later listeners can
        // read them.
        Logger.debug("Devloader", "安装ing列表是否为空:" + (DevConstants.SOFT_INSTALLING == null ? "空"
                : "不为空"));
        boolean containsDownload = false;
        if (DevConstants.SOFT_INSTALLING != null
                && DevConstants.SOFT_INSTALLING.containsKey(adsVo.getSoftPack())) {
            containsDownload = true;
        }
        if (containsDownload) {
            AppUtil.showToast(context, adsVo.getSoftName() + "正在下载中。。");
        } else {
            // 没有在下载列表中则添加
            this.adsVo.setInstalled(0);
            this.adsVo.setSoftScoreState(scoreState);
            this.adsVo.setCanGetScore(canGetScore);
            if (DevConstants.SOFT_INSTALLING != null) {
                DevConstants.SOFT_INSTALLING.put(this.adsVo.getSoftPack(),
                        this.adsVo);
            }
            // Runs only for a package that has just been registered. A package already downloading
            // gets just a toast.
            enqueueDownload();
        }
    }

    void cancelNotification(DownBean bean) {
        try {
            // The notification id is the ad's soft ID, taken through the bean's tag. This matches
            // the id that showNotification used. Any failure, such as a tag of another type, is
            // logged and ignored.
            notificationManager.cancel(((AdsDownloader) bean.getTag()).adsVo
                    .getSoftID());
        } catch (Exception e) {
            Logger.error("Devlog", e);
        }
    }

    void installApk(File file, DownBean bean) {
        Intent i = new Intent();
        // NEW_TASK is needed because the shared context may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    private void logDebug(String msg) {
        if (AdsManager.testMode) {
            // The tag is the text after the last dot of the class's toString. This is the simple
            // class name, so output appears only in test mode.
            Log.e(getClass().toString().substring(
                    getClass().toString().lastIndexOf(".") + 1,
                    getClass().toString().length()), msg);
        }
    }

    private void showNotification(DownBean bean) {
        // The icon, layout and view ids are looked up by name through AppUtil.getResourceId. The
        // host app must therefore ship resources with these names.
        notification = new Notification();
        notification.icon = AppUtil.getResourceId(context, "drawable",
                "ge_icon");
        notification.when = System.currentTimeMillis();
        notification.tickerText = adsVo.getSoftComm();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(context.getPackageName(),
                AppUtil.getResourceId(context, "layout",
                        "mobile7_ge_notidown"));

        if (adsVo.getSoftIcon() != null) {
            notification.contentView.setImageViewBitmap(AppUtil.getResourceId(context,
                    "id", "genotidownIcon"), adsVo.getSoftIcon());
        }
        notification.contentView.setTextViewText(AppUtil.getResourceId(context, "id",
                "genotidownTitle"), adsVo.getSoftName() + " " + 0 + "%");
        // The notification starts at 0% with an indeterminate bar. Any later updates come from the
        // listener, not from here.
        notification.contentView.setProgressBar(AppUtil.getResourceId(context, "id",
                "genotidownProgress"), 100, 0, true);

        notification.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);

        // Each notification id is also added to NOTIFY_ID_LIST, so later code can find every
        // notification this class shows.
        notificationManager.notify(((AdsDownloader) bean.getTag()).adsVo
                .getSoftID(), notification);
        DevConstants.NOTIFY_ID_LIST.add(adsVo.getSoftID());
    }

    private void enqueueDownload() {
        if (AdsManager.downService == null) {
            // With no download service nothing happens, not even the toasts. The package still
            // stays in SOFT_INSTALLING.
            return;
        }
        // A signmark of 1 gets a plain "start" toast. Otherwise the score toast appears only when
        // point offers are enabled and this ad can earn points.
        if (AdsManager.downToast) {
            if (adsVo.getSignmark() == 1) {
                AppUtil.showToast(context, "开始下载");
            } else {
                if (AdsManager.pointOfferEnabled == true){ //是否要显示积分相关信息
                    if (adsVo.isCanGetScore()) {
                        AppUtil.showToast(context, "恭喜你此次下载可以获得积分");
                    }
                }
            }
        }
        DownBean bean = new DownBean();
        bean.setDataType("1"); // 下载类型
        bean.setId(String.valueOf(adsVo.getSoftID()));
        logDebug("softDID=" + bean.getId());
        bean.setPackageName(adsVo.getSoftPack());
        bean.setPostfix(".apk");
        bean.setSavePath(this.savePath);
        bean.setTitle(adsVo.getSoftID() + "_" + adsVo.getSoftName());
        bean.setLink(adsVo.getSoftDown());
        logDebug(adsVo.getSoftDown() + "\t" + bean.getId());
        // The file name is the title plus the postfix. An ad with ID 42 named Foo is saved as
        // "42_Foo.apk" under savePath.
        bean.setSaveFileName(bean.getTitle() + bean.getPostfix());

        // Listeners and cancelNotification cast this tag back to AdsDownloader to reach adsVo.
        bean.setTag(this);
        // setListener replaces the service's listener for every download, not just this bean's.
        if (listener != null) {
            AdsManager.downService.setListener(this.listener);
        } else {
            attachDefaultListener();
            showNotification(bean);
        }
        AdsManager.downService.down(bean);
    }

    private void attachDefaultListener() {
        AdsManager.downService.setListener(new DevDownloadEventListener(this));
    }

    public void download(DevAdsVo adsVo) {
        this.adsVo = adsVo;
        if (this.adsVo != null) {
            // SOFT_INSTALLING is non-null here because the constructor creates it. A package
            // already present only gets the "downloading" toast.
            if (DevConstants.SOFT_INSTALLING.containsKey(this.adsVo
                    .getSoftPack())) {
                AppUtil.showToast(context, this.adsVo.getSoftName() + "正在下载中..");
            } else {
                // Sign type 1 skips the server check and downloads with score state 0 and points
                // allowed. Any other type waits for FetchAdTask's reply.
                if (this.adsVo != null && this.adsVo.getSignType() == 1) {
                    tryInstall(0, true);
                } else {
                    queueInstall(this.adsVo.getSoftID());
                }
            }
        } else {
            AppUtil.showToast(context, "广告下载失败，请重试");
        }
    }

}
