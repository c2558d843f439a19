/*
 * Reacts to package broadcasts by taking the package name from the intent's data URI and running
 * InstallScoreTask on a background executor. After the task, it starts DevJiFenService if that
 * package is waiting in SOFT_INSTALLED_MAP. The static isInstall check lets other code ask whether
 * an ad's app is already on the device.
 */
package com.ralvelio.seven.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralvelio.seven.vo.DevAdsVo;

/**
 * 应用安装广播接收器：安装的应用在“安装中”列表里时记录安装，可获取积分时开启积分监听服务
 */
public class DevInstallGetter extends BroadcastReceiver {

    public DevInstallGetter() {
        super();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast without a data URI carries no package name, so it is ignored.
        if (intent.getData() == null) {
            return;
        }
        final String packageName = intent.getData().getSchemeSpecificPart();
        Logger.debug("DevInstallGetter", "安装了应用:" + packageName);
        // InstallScoreTask reads and writes the database, so it runs off the main thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                new InstallScoreTask(DevInstallGetter.this, context, packageName).run();
                // This check runs after the task on the same worker thread, so it reads the map
                // only once the task has finished.
                if (DevConstants.SOFT_INSTALLED_MAP != null
                        && DevConstants.SOFT_INSTALLED_MAP.containsKey(packageName)) {
                    context.startService(new Intent(context, DevJiFenService.class));
                }
            }
        });
    }

    /**
     * 广告的应用是否已安装
     */
    public static boolean isInstall(Context context, DevAdsVo adsVo) {
        try {
            // Flags 0 asks for no extra package details; all that matters is whether the lookup
            // throws.
            context.getPackageManager().getPackageInfo(adsVo.getSoftPack(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
