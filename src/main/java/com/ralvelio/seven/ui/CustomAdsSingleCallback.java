/*
 * Receives the result of a single custom ad request and opens a dialog for the returned ads; a
 * failure is only logged.
 */
package com.ralvelio.seven.ui;

import android.content.Context;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.ui.view.SingleAdsDialog;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

class CustomAdsSingleCallback implements DataCallback {
    final AdsManager manager;
    private final Context context;

    CustomAdsSingleCallback(AdsManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    public void showSingleCustomAds(List<DevAdsVo> vos) {
        // The size is read for the log before the try, so the list must be non-null here.
        Logger.debug("AdsManager", "自定义广告(单项)加载成功,大小：" + vos.size());
        try {
            // Any exception while building the dialog is dropped without logging, and the method
            // just returns.
            new SingleAdsDialog(context, vos);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", "loadSingleCustomAds fail");
    }

    @Override
    public void processDataSuccess(Object data) {
        showSingleCustomAds((List) data);
    }

}
