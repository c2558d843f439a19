/*
 * Background job that prepares the wall content and then requests integral_wall.php under the base
 * URL. The response goes to a WallDataCallback bound to this task.
 */
package com.ralvelio.seven.ui.view;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AppUtil;
import com.ralvelio.seven.util.Logger;

/**
 * 积分墙数据加载
 */
class WallLoadTask implements Runnable {
    final ScrollWallContent content;

    WallLoadTask(ScrollWallContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        // The four content calls run in order on this thread before the request is sent, so their
        // work is done before the callback can run.
        content.clearData();
        content.loadCantGetScoreApps();
        content.loadInstalledPacks();
        content.loadUserPackages();
        Logger.debug("View", "开始加载数据");
        // 加载数据
        final String url = AppUtil.getBaseUrl()
                + "integral_wall.php";
        RequestProvider.getRequestApi().loadDataNormal(
                content.context, url, null, null,
                new WallDataCallback(this));
    }
}
