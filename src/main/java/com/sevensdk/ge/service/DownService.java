/*
 * Runs each DownBean download as a DownTask on a cached thread pool, so any number of downloads
 * run side by side. down() takes the listener set at that moment, records the task in tasks and
 * submits it. Whatever the outcome, the task removes itself from tasks when it ends.
 * cancelDownAll, which onDestroy also calls, flags and disconnects every recorded task.
 */
package com.sevensdk.ge.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sevensdk.ge.bean.DownBean;
import com.sevensdk.ge.listener.DownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务：既被启动也被绑定，每个下载在自己的线程里把 link 保存到 savePath + saveFileName，
 * 并通过下载开始时设置的监听器报告进度、完成和失败
 */
public class DownService extends Service {

    private final DownServiceBinder binder = new DownServiceBinder();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guarded by synchronizing on the list itself, because both the binder's callers and the
     * download threads change it.
     */
    private final List<DownTask> tasks = new ArrayList<DownTask>();
    private volatile DownLoadListener listener = null;

    public class DownServiceBinder extends Binder {
        public DownService getDownService(int flag) {
            return DownService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(DownLoadListener l) {
        listener = l;
    }

    /**
     * A later setListener call does not reach this task, because the listener is copied into it
     * here.
     */
    public void down(DownBean bean) {
        DownTask task = new DownTask(bean, listener);
        synchronized (tasks) {
            tasks.add(task);
        }
        executor.execute(task);
    }

    public void cancelDownAll() {
        synchronized (tasks) {
            for (DownTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
    }

    @Override
    public void onDestroy() {
        cancelDownAll();
        // shutdown() stops new tasks from starting but does not interrupt running ones; those stop
        // through the cancelled flag and the disconnect done just before.
        executor.shutdown();
        super.onDestroy();
    }

    private class DownTask implements Runnable {
        private final DownBean bean;
        private final DownLoadListener l;
        private volatile boolean cancelled = false;
        private volatile HttpURLConnection conn = null;

        DownTask(DownBean bean, DownLoadListener l) {
            this.bean = bean;
            this.l = l;
        }

        /**
         * Setting the flag stops the read loop at its next check, and disconnect closes the
         * connection if run() has already opened one.
         */
        void cancel() {
            cancelled = true;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            File dir = new File(bean.getSavePath());
            File file = new File(dir, bean.getSaveFileName());
            try {
                dir.mkdirs();
                conn = (HttpURLConnection) new URL(bean.getLink()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Only 200 counts as success; any other code, 206 included, becomes an exception
                // and goes to onFail.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + conn.getResponseCode());
                }
                long total = conn.getContentLength();
                long done = 0;
                int percent = -1;
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while (!cancelled && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // getContentLength gives -1 when the size is unknown, and progress then
                        // stays at 0. With a total of 20000, one 8192-byte read gives
                        // 8192*100/20000 = 40. The long product avoids int overflow on large
                        // files.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != percent && l != null) {
                            percent = p;
                            l.onProgress(bean, p);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (cancelled) {
                    throw new Exception("cancelled");
                }
                if (l != null) {
                    l.onSuccess(bean, file);
                }
            } catch (Exception e) {
                // Removes the partial file on any failure or cancel, so no half-written download
                // stays at the save path.
                file.delete();
                // 被 cancelDownAll 取消的下载不算失败
                if (l != null && !cancelled) {
                    l.onFail(bean, e.toString());
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                synchronized (tasks) {
                    tasks.remove(this);
                }
            }
        }
    }
}
