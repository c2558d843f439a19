/*
 * Fills the caller's layout with an interactive ad view built from a successful ad list and keeps
 * that view on the manager; failures are only logged.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.view.InteractiveAdsView;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.util.List;

class InteractiveAdsCallback implements DataCallback {
    
    final AdsManager manager;
    
    private final RequestVo requestVo;

    InteractiveAdsCallback(AdsManager manager, RequestVo requestVo) {
        super();
        this.manager = manager;
        this.requestVo = requestVo;
    }

    public void showInteractiveAds(List<DevAdsVo> ads) {
        Logger.debug("AdsManager", "交互广告加载成功");
        // The layout is cleared before the view is built, so a failure while building leaves the
        // layout empty.
        requestVo.getLinearLayout().removeAllViews();
        // This replaces any view kept from an earlier response.
        manager.interAdsView = new InteractiveAdsView(requestVo.getContext(), ads);
        requestVo.getLinearLayout().addView(manager.interAdsView);
    }

    @Override
    public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", "loadInteractiveAds fail");
    }

    @Override
    public void processDataSuccess(Object data) {
        showInteractiveAds((List<DevAdsVo>)data);        
    }

}
