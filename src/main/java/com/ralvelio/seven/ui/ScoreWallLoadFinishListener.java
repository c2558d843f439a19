/*
 * Closes the pull-to-refresh header once the score wall reports that its page has finished
 * loading.
 */
package com.ralvelio.seven.ui;

class ScoreWallLoadFinishListener implements ScoreWallActivity.onLoadFinishListener {
    final ScoreWallActivity activity;
    
    ScoreWallLoadFinishListener(ScoreWallActivity scoreWallActivity) {
        this.activity = scoreWallActivity;
    }

    @Override
    public void onLoadingFinish() {
        activity.pullRefreshView.onHeaderRefreshComplete();
    }
}
