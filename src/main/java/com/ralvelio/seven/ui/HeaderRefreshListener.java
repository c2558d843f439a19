/*
 * Turns a pull-down on the score wall into message 1 carrying the current page, which the wall's
 * handler treats as a pulled refresh.
 */
package com.ralvelio.seven.ui;

import android.os.Message;

import com.ralvelio.seven.ui.view.PullToRefreshView;
import com.ralvelio.seven.ui.view.PullToRefreshView.OnHeaderRefreshListener;

class HeaderRefreshListener implements OnHeaderRefreshListener{
    
    final ScoreWallActivity activity;
    
    HeaderRefreshListener(ScoreWallActivity scoreWallActivity) {
        this.activity = scoreWallActivity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView refreshView) {
        Message message = Message.obtain();
        message.what = 1;
        // The page is read from a static field at the moment of the pull.
        message.arg1 = ScoreWallActivity.currentPage;
        activity.handler.sendMessage(message);
    }

}
