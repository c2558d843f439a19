/*
 * Close-button handler for TableScreenAdsPopup. It only dismisses the popup and starts no
 * download.
 */
package com.ralvelio.seven.ui.view;

import android.view.View;

/**
 * 插屏广告关闭监听
 * <p/>
 * Class function: 关闭插屏
 */
class PopupCloseListener implements View.OnClickListener {
    final TableScreenAdsPopup popup;

    PopupCloseListener(TableScreenAdsPopup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
