/*
 * Wraps a ListView of ads in an AlertDialog that builds and shows itself during construction. The
 * constructor stores the list and the context, then buildList creates the ListView, attaches
 * AdsListAdapter and AdsItemClickListener, and shows the dialog. Both helpers read this dialog's
 * package-private fields.
 */
package com.ralvelio.seven.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.ResourceHelper;

import java.util.List;

/**
 * 积分列表弹出广告
 */
public class AdsListDialog extends AlertDialog {
    /**
     * Package-private so AdsListAdapter can load the row background drawables through it.
     */
    ResourceHelper resourceUtil = null;
    /**
     * 广告数据集合
     */
    List ads;
    Context context;
    /**
     * 请求广告后展示广告的View
     */
    private ListView listView;
    /**
     * 网络图片加载对象
     */
    private AsyncImageApi imageApi;
    /**
     * Assigned in buildList rather than the constructor; the adapter reads it each time it lays
     * out a row.
     */
    DensityUtil screenUtil;

    /**
     * @param context
     * @param ads     广告数据集合
     */
    public AdsListDialog(Context context, List ads) {
        super(context);
        this.ads = ads;
        this.context = context;
        this.resourceUtil = ResourceHelper.getInstance(context);
        // buildList runs last because it needs ads, context and resourceUtil to be set already.
        buildList();
    }


    /**
     * 展示广告到积分列表
     */
    @SuppressWarnings("deprecation")
    private void buildList() {
        imageApi = AsyncImageProvider.getAsyncImageApi(context);
        screenUtil = DensityUtil.getInstance();
        Drawable drawable = this.resourceUtil.getDrawable("ge_info_bg");
        listView = new ListView(context);
        listView.setBackgroundDrawable(drawable);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //关闭分割线
        listView.setDividerHeight(0);
        //关闭选择缓存颜色
        listView.setCacheColorHint(Color.TRANSPARENT);
        // With a null or empty list no adapter is attached and show is never called, so the dialog
        // object exists but stays hidden.
        if (ads != null && ads.size() > 0) {
            listView.setAdapter(new AdsListAdapter(this, context, ads));
            listView.setOnItemClickListener(new AdsItemClickListener(this));
            setView(listView, 0, 0, 0, 0);
            setCanceledOnTouchOutside(false);
            show();
        }
    }

}
