/*
 * Shared click handler that scrolls to the page stored as the clicked view's tag, with the flag
 * set to true. The tag must be an Integer; a null or non-Integer tag throws here.
 */
package com.ralvelio.seven.ui.view;

import android.view.View;

/**
 * 点击事件监听器
 * <p/>
 * Class function: 监听器利用tag来滚动界面
 */
class ScrollTagClickListener implements View.OnClickListener {
    final MyHorizontalScrollView scrollView;

    ScrollTagClickListener(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View onClickView) {
        scrollView.scrollToPage((Integer) onClickView.getTag(), true);
    }
}
