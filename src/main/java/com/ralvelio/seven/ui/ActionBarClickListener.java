/*
 * Forwards a page tap from the scrolling action bar to the score wall, which switches to that
 * page.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.ui.view.MyHorizontalScrollView.MyActionBarOnclickListener;

class ActionBarClickListener implements MyActionBarOnclickListener {
    final ScoreWallActivity activity;

    ActionBarClickListener(ScoreWallActivity scoreWallActivity) {
        activity = scoreWallActivity;
    }

    @Override
    public void onclickCallback(int page) {
        activity.selectPage(page);
    }
}
