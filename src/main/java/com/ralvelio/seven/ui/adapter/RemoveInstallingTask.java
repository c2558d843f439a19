/*
 * Posted five minutes after a download finishes. If the package is still missing from
 * SOFT_INSTALLED_MAP, it is removed from SOFT_INSTALLING; an installed package, a null map or a
 * null ad leaves it untouched.
 */
package com.ralvelio.seven.ui.adapter;

import com.ralvelio.seven.util.DevConstants;

/**
 * 从正在安装的容器中移除.
 */
class RemoveInstallingTask implements Runnable {
    final DownloadProgressListener listener;

    /**
     * 构造函数.
     * 
     * @param listener
     *            下载监听器
     */
    RemoveInstallingTask(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adsVo != null && DevConstants.SOFT_INSTALLED_MAP != null
            && !DevConstants.SOFT_INSTALLED_MAP.containsKey(listener.adsVo.getSoftPack())) {
            DevConstants.SOFT_INSTALLING.remove(listener.adsVo.getSoftPack());
        }
    }
}
