/*
 * Runs on the thread that signOrDownload starts for an installed app whose sign time has come. It
 * marks the ad installed with score state 0, puts it into the shared SOFT_INSTALLED_MAP under its
 * package name if it is absent, saves the ad through the adapter's database helper and finally
 * starts DevJiFenService.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Intent;

import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.DevJiFenService;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.DevDeepSignVo;

/**
 * 标记安装状态.
 */
class InstalledMarkTask implements Runnable {
    final DeepSignAdapter adapter;
    private final DevAdsVo deepAdvo;
    private final DevDeepSignVo signVo;

    /**
     * 构造函数.
     * 
     * @param adapter
     *            所属适配器
     * @param deepAdvo
     *            任务项
     * @param signVo
     *            标记项
     */
    InstalledMarkTask(DeepSignAdapter adapter, final DevAdsVo deepAdvo, final DevDeepSignVo signVo) {
        this.adapter = adapter;
        this.deepAdvo = deepAdvo;
        this.signVo = signVo;
    }

    @Override
    public void run() {
        deepAdvo.setInstalled(1); // 标记为已安装
        deepAdvo.setSoftScoreState(0);
        // A package already in the map keeps its existing entry, and if the map is null nothing is
        // added, yet the database update and the service start still happen.
        if (DevConstants.SOFT_INSTALLED_MAP != null
            && !DevConstants.SOFT_INSTALLED_MAP.containsKey(deepAdvo.getSoftPack())) {
            Logger.info("DevFuns", "将此软件添加进已安装列表并修改此软件在数据库中的签到状态为未签到，可以签到signId:" + signVo.getSignid());
            DevConstants.SOFT_INSTALLED_MAP.put(deepAdvo.getSoftPack(), deepAdvo);
        }
        adapter.dataBase.update(deepAdvo);
        // 启动积分服务
        Intent serviceIntent = new Intent(adapter.context, DevJiFenService.class);
        adapter.context.startService(serviceIntent);
    }
}
