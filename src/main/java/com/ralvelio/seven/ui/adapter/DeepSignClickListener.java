/*
 * Bridges one child row's download button to DeepSignAdapter.signOrDownload, keeping the ad, the
 * sign entry and the progress listener from the bind that created it. getChildView installs a new
 * instance on every bind, so a recycled button always acts on the row it currently shows.
 */
package com.ralvelio.seven.ui.adapter;

import android.view.View;

import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.DevDeepSignVo;

/**
 * 下载按钮点击监听器.
 */
class DeepSignClickListener implements View.OnClickListener {
    final DeepSignAdapter adapter;
    private final DevAdsVo deepAdvo;
    private final DevDeepSignVo signVo;
    private final DownloadProgressListener listener;

    /**
     * 构造函数.
     * 
     * @param adapter
     *            所属适配器
     * @param deepAdvo
     *            深度任务
     * @param signVo
     *            签到广告VO
     * @param listener
     *            下载监听
     */
    DeepSignClickListener(DeepSignAdapter adapter, final DevAdsVo deepAdvo, final DevDeepSignVo signVo,
        final DownloadProgressListener listener) {
        this.adapter = adapter;
        this.deepAdvo = deepAdvo;
        this.signVo = signVo;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        adapter.signOrDownload(deepAdvo, signVo, listener);
    }
}
