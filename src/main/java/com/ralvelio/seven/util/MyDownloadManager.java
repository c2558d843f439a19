/*
 * Downloads an ad's APK on a new thread for each call into the external download folder, reports
 * to the listeners registered under the ad's soft id, then opens the system package installer. The
 * listeners are looked up again at each report, so listeners added or removed mid-download take
 * effect at the next report. Before downloading, the ad is put into SOFT_INSTALLING by package; a
 * failure takes it out again.
 */
package com.ralvelio.seven.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ralvelio.seven.vo.DevAdsVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页和深度任务的下载管理：按软件ID登记监听器，下载时报告进度、完成或失败，下载完成后提示安装
 */
public class MyDownloadManager {

    /**
     * 下载进度监听，回调在下载线程中
     */
    public interface MyPregressUpdateListener {
        void onDownloadError(String softId, String errorMsg);

        void onDownloadFinish(String softId, String filePath, String softName);

        /** progress 为 0-1 的比例 */
        void onDownloadPregress(String softId, float progress, String speed);
    }

    private static MyDownloadManager instance = null;

    /**
     * Keyed by the soft id as a string, with each listener at most once per list; every access
     * locks on this map.
     */
    private final Map<String, List<MyPregressUpdateListener>> listeners = new HashMap<String, List<MyPregressUpdateListener>>();

    private MyDownloadManager() {
    }

    public static synchronized MyDownloadManager getInstance() {
        if (instance == null) {
            instance = new MyDownloadManager();
        }
        return instance;
    }

    public void registerListener(MyPregressUpdateListener listener, DevAdsVo adsVo) {
        if (listener == null || adsVo == null) {
            return;
        }
        // Ids are kept as strings so that they match the string ids used by unregisterListener and
        // the callbacks.
        String softId = String.valueOf(adsVo.getSoftID());
        synchronized (listeners) {
            List<MyPregressUpdateListener> list = listeners.get(softId);
            if (list == null) {
                list = new ArrayList<MyPregressUpdateListener>();
                listeners.put(softId, list);
            }
            // Registering the same listener twice for one ad keeps one entry, so it is not
            // notified twice.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterListener(MyPregressUpdateListener listener, String softId) {
        synchronized (listeners) {
            List<MyPregressUpdateListener> list = listeners.get(softId);
            if (list != null) {
                list.remove(listener);
                // Empty lists are dropped so the map keeps no ids without listeners.
                if (list.isEmpty()) {
                    listeners.remove(softId);
                }
            }
        }
    }

    /**
     * 记入“安装中”列表，在新线程中下载，完成后提示安装
     */
    public void download(final Context context, final DevAdsVo adsVo, MyPregressUpdateListener listener) {
        // Registering before the thread starts means the listener cannot miss the first report.
        registerListener(listener, adsVo);
        // Recreates the shared maps if they were dropped, so the put below never meets a null map.
        if (DevConstants.SOFT_INSTALLING == null) {
            DevConstants.SOFT_INSTALLING = new HashMap<>();
        }
        if (DevConstants.SOFT_INSTALLED_MAP == null) {
            DevConstants.SOFT_INSTALLED_MAP = new HashMap<>();
        }
        // A second download of the same package replaces this entry but still starts another
        // thread.
        DevConstants.SOFT_INSTALLING.put(adsVo.getSoftPack(), adsVo);
        new Thread(new Runnable() {
            public void run() {
                fetch(context, adsVo);
            }
        }).start();
    }

    private List<MyPregressUpdateListener> listenersOf(String softId) {
        synchronized (listeners) {
            List<MyPregressUpdateListener> list = listeners.get(softId);
            // A copy, because a listener may unregister itself while it is notified.
            return list == null ? new ArrayList<MyPregressUpdateListener>() : new ArrayList<MyPregressUpdateListener>(list);
        }
    }

    private void fetch(Context context, DevAdsVo adsVo) {
        String softId = String.valueOf(adsVo.getSoftID());
        // The file is named by id and name; for example, id 12 with name Foo gives 12_Foo.apk in
        // the download folder.
        File dir = new File(Environment.getExternalStorageDirectory() + "/download/");
        File file = new File(dir, adsVo.getSoftID() + "_" + adsVo.getSoftName() + ".apk");
        HttpURLConnection conn = null;
        try {
            // The result of mkdirs is ignored; if the folder is missing, opening the output stream
            // throws and the catch handles it.
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(adsVo.getSoftDown()).openConnection();
            // That is 15 s to connect and 30 s between reads; a timeout throws and ends in the
            // failure path.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any final status other than 200 is treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length; progress then stays 0 and done never
            // equals total.
            long total = conn.getContentLength();
            long done = 0;
            long start = System.currentTimeMillis();
            long lastReport = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Reports at most every 500 ms, plus once on the last byte when the length is
                    // known; the first chunk always reports because lastReport starts at 0.
                    if (now - lastReport >= 500 || done == total) {
                        lastReport = now;
                        // For example, 3,000,000 of 12,000,000 bytes gives 0.25.
                        float progress = total > 0 ? (float) done / total : 0f;
                        // Average speed since the start: 2,000,000 bytes after 4000 ms gives
                        // 500,000 bytes per second, and max(1, ...) avoids dividing by zero.
                        String speed = AdsDownloader.formatSize(done * 1000.0 / Math.max(1, now - start)) + "/s";
                        for (MyPregressUpdateListener l : listenersOf(softId)) {
                            l.onDownloadPregress(softId, progress, speed);
                        }
                    }
                }
            } finally {
                // The streams are closed even when a read or write throws, before the catch
                // deletes the file.
                out.close();
                in.close();
            }
            // Listeners hear of the finish before the installer is opened.
            for (MyPregressUpdateListener l : listenersOf(softId)) {
                l.onDownloadFinish(softId, file.getPath(), adsVo.getSoftName());
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(i);
        } catch (Exception e) {
            Logger.error("MyDownloadManager", e);
            // The partial file is deleted so that a failed download leaves no broken APK behind.
            file.delete();
            if (DevConstants.SOFT_INSTALLING != null) {
                DevConstants.SOFT_INSTALLING.remove(adsVo.getSoftPack());
            }
            for (MyPregressUpdateListener l : listenersOf(softId)) {
                l.onDownloadError(softId, "下载失败:" + e.getMessage());
            }
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection on success and on failure
                // alike.
                conn.disconnect();
            }
        }
    }
}
