/*
 * Receives download callbacks from MyDownloadManager for one row and turns them into UI tasks.
 * Each callback compares the reported id with String.valueOf of its own ad's soft id, so a
 * listener ignores events for other ads and any null id. Matching events post ProgressUpdateTask,
 * ResetButtonTask, RemoveInstallingTask or DownloadFailToastTask on the adapter's handler, and
 * those tasks read the button, text view, progress bar and ad held in this object's fields.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.ralvelio.seven.ui.view.RoundProgressBar;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.MyDownloadManager;
import com.ralvelio.seven.util.MyDownloadManager.MyPregressUpdateListener;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 自定义下载监听类.
 */
public class DownloadProgressListener implements MyPregressUpdateListener {
    final DeepSignAdapter adapter;
    Context context = null;
    /**
     * AdsVo.
     */
    DevAdsVo adsVo = null;
    /**
     * 下载按钮.
     */
    Button button = null;
    /**
     * 文本描述.
     */
    TextView textView = null;
    /**
     * 百分比.
     */
    RoundProgressBar progressBar = null;

    /**
     * 构造函数.
     * 
     * @param deepSignAdapter
     *            所属适配器
     * @param context
     *            上下文环境
     * @param adsVo
     *            要下载广告Vo
     * @param button
     *            下载按钮
     * @param progressBar
     *            进度条
     * @param textView
     *            下载信息
     */
    public DownloadProgressListener(DeepSignAdapter deepSignAdapter, Context context, DevAdsVo adsVo, Button button,
        RoundProgressBar progressBar, TextView textView) {
        this.adapter = deepSignAdapter;
        this.context = context;
        this.adsVo = adsVo;
        this.button = button;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    public void onDownloadError(String adId, String message) {
        // Only the error message is logged; the toast shown is fixed text.
        String softId = String.valueOf(adsVo.getSoftID());
        if (adId != null && adId.equals(softId)) {
            Logger.info("ScoreDetailActivity", message);
            adapter.handler.post(new DownloadFailToastTask(this));
        }
    }

    @Override
    public void onDownloadFinish(String adId, String adIcon, String adName) {
        String softId = String.valueOf(adsVo.getSoftID());
        if (adId != null && adId.equals(softId)) {
            // 从下载管理容器中去除自己
            MyDownloadManager.getInstance().unregisterListener(this, adId);
            // 重置进度处理
            adapter.handler.post(new ResetButtonTask(this));
            // Five minutes (300000 ms) after finishing, the package is dropped from the installing
            // set unless it is in the installed map by then.
            adapter.handler.postDelayed(new RemoveInstallingTask(this), 300000L);
        }
    }

    @Override
    public void onDownloadPregress(String adId, float progress, String downloadSpeed) {
        String softId = String.valueOf(adsVo.getSoftID());
        if (adId != null && adId.equals(softId)) {
            // The progress is scaled by 100 and truncated: 0.425 becomes 42 percent on the bar.
            adapter.handler.post(new ProgressUpdateTask(this, downloadSpeed, (int) (progress * 100)));
        }
    }
}
