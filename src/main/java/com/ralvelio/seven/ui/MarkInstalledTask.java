/*
 * Records the detail activity's app as installed: adds it to the installed map if its package is
 * new, marks it installed with score state 0, writes it to the database and starts the points
 * service.
 */
package com.ralvelio.seven.ui;

import android.content.Intent;

import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.DevJiFenService;
import com.ralvelio.seven.util.Logger;

class MarkInstalledTask implements Runnable {
    final ScoreDetailActivity activity;

    MarkInstalledTask(ScoreDetailActivity scoreDetailActivity) {
        activity = scoreDetailActivity;
    }

    @Override
    public void run() {
        if ((DevConstants.SOFT_INSTALLED_MAP != null) && (!DevConstants.SOFT_INSTALLED_MAP.containsKey(activity.adData.getSoftPack()))) {
            Logger.debug("DevFuns", "将此软件添加进已安装列表并修改此软件在数据库中的签到状态为未签到，可以签到signId:"+activity.adData.getSignid());
            // An existing entry for the package is kept, not overwritten.
            DevConstants.SOFT_INSTALLED_MAP.put(activity.adData.getSoftPack(), activity.adData);
        }

        activity.adData.setInstalled(1);
        activity.adData.setSoftScoreState(0);
        activity.dataBaseApi.update(activity.adData);
        Intent intent = new Intent(activity.context,    DevJiFenService.class);
        activity.context.startService(intent);
    }
}
