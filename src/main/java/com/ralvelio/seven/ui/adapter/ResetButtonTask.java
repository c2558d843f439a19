/*
 * Reverses ProgressUpdateTask once a download finishes: it clears the speed text, hides the
 * progress bar and shows the download button again. The speed view stays visible with empty text.
 */
package com.ralvelio.seven.ui.adapter;

import android.view.View;

/**
 * 重置按钮.
 */
class ResetButtonTask implements Runnable {
    final DownloadProgressListener listener;

    /**
    * 构造函数.
    * @param listener 下载监听器
    */
    ResetButtonTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.textView != null) {
            listener.textView.setText("");
        }
        if (listener.progressBar != null) {
            listener.progressBar.setVisibility(View.GONE);
        }
        if (listener.button != null) {
            listener.button.setVisibility(View.VISIBLE);
        }
    }
}
