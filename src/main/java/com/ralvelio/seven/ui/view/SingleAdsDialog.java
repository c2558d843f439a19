package com.ralvelio.seven.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 单项自定义广告弹框
 * <p/>
 * Class function: 展示一个广告的图标、名称和介绍，点击下载
 */
public class SingleAdsDialog extends AlertDialog implements DialogInterface.OnClickListener {
    Context context;
    /**
     * 展示的广告
     */
    private DevAdsVo ad;

    /**
     * The caller keeps no reference, so the dialog shows itself; with no ad it is never shown.
     *
     * @param context activity
     * @param ads     广告数据集合，展示第一个
     */
    public SingleAdsDialog(Context context, List<DevAdsVo> ads) {
        super(context);
        this.context = context;
        // With a null or empty list nothing is set up and show() is never reached, so ad stays
        // null.
        if (ads != null && ads.size() > 0) {
            ad = ads.get(0);
            ImageView iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            // The icon loads asynchronously into the view, so the dialog can appear before the
            // image does.
            AsyncImageProvider.getAsyncImageApi(context).displayImage(ad.getSoftIconUrl(), iconView);
            setView(iconView);
            setTitle(ad.getSoftName());
            setMessage(ad.getSoftComm());
            setButton(BUTTON_POSITIVE, "下载", this);
            // A null listener still gives a button, and a tap on it only dismisses the dialog.
            setButton(BUTTON_NEGATIVE, "关闭", (DialogInterface.OnClickListener) null);
            show();
        }
    }

    /**
     * 下载按钮: marks the ad as a banner download, as the pop-up does, and downloads it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 3 is set before download so the ad is handed to AdsDownloader with that type.
        ad.setAd_type(3);
        new AdsDownloader(context, null).download(ad);
    }
}
