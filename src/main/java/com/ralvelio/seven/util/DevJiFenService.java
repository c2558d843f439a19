/*
 * A started service that keeps at most one score thread alive per service instance and stops it
 * when the service is destroyed.
 */
package com.ralvelio.seven.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 积分服务：运行一个监测前台应用的 DevInstallScoreThread，服务销毁时停止监测
 */
public class DevJiFenService extends Service {

    private DevInstallScoreThread thread = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse a running thread; a new one is created only if none exists
        // or the previous one has ended.
        if (thread == null || !thread.isAlive()) {
            thread = new DevInstallScoreThread(this);
            thread.start();
        }
        // Not sticky, so if the process is killed the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (thread != null) {
            thread.stopMonitor();
            thread = null;
        }
        super.onDestroy();
    }
}
