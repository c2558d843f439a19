/*
 * Receives the result of a multi-item custom ad request and opens a list dialog with the returned
 * ads; a failure is only logged.
 */
package com.ralvelio.seven.ui;

import android.content.Context;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.view.AdsListDialog;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

class CustomAdsListCallback implements DataCallback {
    
    final AdsManager manager;
    
    private final Context context;
    
    CustomAdsListCallback(AdsManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }
    
    public void showCustomAds(List<DevAdsVo> ads) {
        Logger.debug("AdsManager", "自定义广告(多项)加载成功");
        // The dialog is built but not kept; nothing here holds a reference to it or closes it.
        new AdsListDialog(context, ads);
    }

    @Override
    public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", "loadMoreCustomAds fail");
    }

    @Override
    public void processDataSuccess(Object data) {
        // Unchecked cast: the success result must be a list of DevAdsVo.
        showCustomAds((List) data);
    }
}
