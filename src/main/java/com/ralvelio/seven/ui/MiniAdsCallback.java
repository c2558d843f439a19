/*
 * Shows a mini ad view in the caller's layout when an ad list arrives and stores the view on the
 * manager; a null list or a failure leaves the layout untouched.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.view.MiniAdsView;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.util.List;

class MiniAdsCallback implements DataCallback {

    final AdsManager manager;

    private final RequestVo requestVo;

    MiniAdsCallback(AdsManager manager, RequestVo requestVo) {
        super();
        this.manager = manager;
        this.requestVo = requestVo;
    }

    public void showMiniAds(List<DevAdsVo> ads) {
        if (ads != null) {
            Logger.debug("AdsManager", "迷你广告加载成功");
            // The view is built before the layout is cleared, so if construction throws, the old
            // content stays.
            manager.miniAdsView = new MiniAdsView(requestVo.getContext(), ads);
            requestVo.getLinearLayout().removeAllViews();
            requestVo.getLinearLayout().addView(manager.miniAdsView);
        }
    }

    @Override
    public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", "loadMiniAds FAIL");
    }

    @Override
    public void processDataSuccess(Object data) {
        showMiniAds((List<DevAdsVo>) data);
    }
}
