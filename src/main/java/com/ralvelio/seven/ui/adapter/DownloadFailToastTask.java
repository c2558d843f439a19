/*
 * Shows a short download-failure toast with the listener's context; DownloadProgressListener posts
 * it through the adapter's handler, so it runs on that handler's thread.
 */
package com.ralvelio.seven.ui.adapter;

import android.widget.Toast;

/**
 * 下载失败的吐司提示.
 */
class DownloadFailToastTask implements Runnable {
    final DownloadProgressListener listener;

    /**
     * 下载失败的吐司提示.
     * 
     * @param listener
     *            下载监听器
     */
    DownloadFailToastTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.context, "下载失败，请稍后再试.", Toast.LENGTH_SHORT).show();
    }
}
