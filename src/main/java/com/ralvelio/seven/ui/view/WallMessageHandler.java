/*
 * Handles wall-loading results on the main looper of the given context, so WallDataCallback can
 * post them from any thread and views can still be changed. Message 0 shows the list and then the
 * ads list; message 1 shows the error view and hides the loading layout and the list.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 在主线程处理积分墙数据加载结果
 */
class WallMessageHandler extends Handler {
    final ScrollWallContent content;

    /**
     * @param content 加载的内容
     * @param context activity
     */
    public WallMessageHandler(ScrollWallContent content, Context context) {
        super(context.getMainLooper());
        this.content = content;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                content.showList();
                content.showAdsList();
                break;

            case 1:
                content.errorView.setVisibility(View.VISIBLE);
                content.loadingLayout.setVisibility(View.GONE);
                content.listView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
