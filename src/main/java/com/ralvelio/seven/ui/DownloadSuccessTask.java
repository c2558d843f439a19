/*
 * Resets the detail screen after a finished download: shows a toast, clears the speed text, hides
 * the progress bar and shows the download button again.
 */
package com.ralvelio.seven.ui;

import android.view.View;
import android.widget.Toast;

import com.ralvelio.seven.util.MyDownloadManager;

class DownloadSuccessTask implements Runnable {
    final DownloadProgressListener listener;
    private final String softId;

    DownloadSuccessTask(DownloadProgressListener progressListener, String downloadedSoftId) {
        this.listener = progressListener;
        this.softId = downloadedSoftId;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity.context, "下載成功", Toast.LENGTH_SHORT).show();
        listener.activity.downSpeedText.setText("");
        listener.activity.downloadProgress.setVisibility(View.GONE);
        listener.activity.downButton.setVisibility(View.VISIBLE);
        // Unregistering stops further events for this soft id from reaching the activity's
        // listener.
        MyDownloadManager.getInstance().unregisterListener(listener.activity.downloadListener, softId);
    }
}
