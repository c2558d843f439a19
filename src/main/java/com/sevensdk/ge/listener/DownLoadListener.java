package com.sevensdk.ge.listener;

import com.sevensdk.ge.bean.DownBean;

import java.io.File;

/**
 * 下载服务的事件，在下载线程中回调
 */
public interface DownLoadListener {

    /** 下载进度，percent 为 0-100 */
    void onProgress(DownBean bean, int percent);

    /** 下载完成，file 为保存的文件 */
    void onSuccess(DownBean bean, File file);

    /** 下载失败 */
    void onFail(DownBean bean, String error);
}
