/*
 * Filters download manager events down to the app shown in the detail activity and turns them into
 * handler work: progress becomes message 2, an error posts a fail task plus message 4, and a
 * finish posts a success task plus a delayed cleanup.
 */
package com.ralvelio.seven.ui;

import android.os.Bundle;
import android.os.Message;

import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.MyDownloadManager.MyPregressUpdateListener;

class DownloadProgressListener implements MyPregressUpdateListener {

    final ScoreDetailActivity activity;
    
    
    DownloadProgressListener( ScoreDetailActivity scoreDetailActivity) {
        this.activity = scoreDetailActivity;
    }
    
    @Override
    public void onDownloadError(String softId, String errorMsg) {
        // Events for other downloads are ignored by comparing the event id with the current ad's
        // soft id converted to a string.
        String currentSoftId = String.valueOf(this.activity.adData.getSoftID());
        if (softId != null && softId.equals(currentSoftId)) {
            Logger.debug("ScoreDetailActivity", errorMsg);
            activity.handler.post(new DownloadFailTask(this));

            // Message 4 restores the download button and hides the progress views once the fail
            // task has run.
            Message message = Message.obtain();
            message.what = 4;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onDownloadFinish(String softId, String filePath,  String softName) {
        String currentSoftId = String.valueOf(activity.adData.getSoftID());
        if (softId != null && softId.equals(currentSoftId)) {
            // The success task also unregisters the activity's listener for this id.
            activity.handler.post(new DownloadSuccessTask(this, softId));
            
            //下载成功5分钟后若仍未安装,则从正在安装的软件集合里移除该软件包名.
            activity.handler.postDelayed(new InstallingCleanupTask(this), 300000L);
        }
    }

    @Override
    public void onDownloadPregress(String softId, float progress, String speed) {
        String currentSoftId = String.valueOf(this.activity.adData.getSoftID());
        Logger.debug("ScoreDetailActivity", "软件ID：" + currentSoftId);

        Logger.debug("ScoreDetailActivity", "下载的软件ID：" + softId);
        if (softId != null && softId.equals(currentSoftId)) {
            Message message = Message.obtain();
            message.what = 2;
            Bundle bundle = new Bundle();
            
            // Progress arrives as a fraction, is scaled to a percent and truncated, so 0.427
            // becomes 42.
            bundle.putInt("progress", (int) (100.0F * progress));
            bundle.putString("speed", speed);
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }

    
    
}
