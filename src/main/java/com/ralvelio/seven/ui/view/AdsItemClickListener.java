/*
 * Item click handler for the list dialog's ListView. It resets AdsManager.miniStyle to 0, then
 * downloads the ad at the clicked position, so the position must index into dialog.ads.
 */
package com.ralvelio.seven.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 积分列表点击监听
 */
class AdsItemClickListener implements AdapterView.OnItemClickListener {
    final AdsListDialog dialog;

    AdsItemClickListener(AdsListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AdsManager.miniStyle = 0;
        new AdsDownloader(dialog.context, null).download((DevAdsVo) dialog.ads.get(position));
    }
}
