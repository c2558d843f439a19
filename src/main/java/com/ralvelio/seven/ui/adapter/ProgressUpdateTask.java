/*
 * Applies one download progress update on the handler's thread: the download button is hidden, and
 * the speed text and the round progress bar are shown and updated. Every view is null-checked and
 * visibility changes only when needed, so repeated updates just refresh the text and the percent.
 * ResetButtonTask reverses these changes.
 */
package com.ralvelio.seven.ui.adapter;

import android.view.View;

/**
 * 更新进度任务.
 */
class ProgressUpdateTask implements Runnable {
    final DownloadProgressListener listener;
    private final String downloadSpeed;
    private final int progress;

    /**
     * 构造函数.
     * 
     * @param listener
     *            下载监听器
     * @param downloadSpeed
     *            下载信息
     * @param progress
     *            下载进度
     */
    ProgressUpdateTask(DownloadProgressListener listener, String downloadSpeed, int progress) {
        this.listener = listener;
        this.downloadSpeed = downloadSpeed;
        this.progress = progress;
    }

    @Override
    public void run() {
        // 刷新
        if (listener.button != null && listener.button.getVisibility() == View.VISIBLE) {
            listener.button.setVisibility(View.GONE);
        }
        if (listener.textView != null) {
            if (listener.textView.getVisibility() == View.GONE) {
                listener.textView.setVisibility(View.VISIBLE);
            }
            listener.textView.setText(downloadSpeed);
        }
        if (listener.progressBar != null) {
            if (listener.progressBar.getVisibility() == View.GONE) {
                listener.progressBar.setVisibility(View.VISIBLE);
            }
            // The progress is already a percent, scaled by DownloadProgressListener.
            listener.progressBar.setProgress(progress);
        }
    }
}
