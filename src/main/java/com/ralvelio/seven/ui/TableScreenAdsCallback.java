/*
 * Stores a successful pop-up ad list on the manager and queues a task on the shared executor to
 * preload its images; failures are only logged.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

class TableScreenAdsCallback implements DataCallback {
    final AdsManager manager;

    TableScreenAdsCallback(AdsManager manager) {
        super();
        this.manager = manager;
    }

    public void showTableScreenAds(List<DevAdsVo> ads) {
        Logger.debug("AdsManager", "插屏广告加载成功");
        // The list is set before the task is queued because the task reads it from the manager.
        manager.popAdList = ads;
        TaskExecutor.getInstance().execute(new TableScreenPreloadTask(this));
    }

    @Override
    public void processDataFail(Object failInfo) {
        Logger.debug("AdsManager", "loadTableScreenAds fail");
    }

    @Override
    public void processDataSuccess(Object data) {
        showTableScreenAds((List<DevAdsVo>)data);
    }
}
