/*
 * Feeds the dialog's ad list into a ListView and builds every row in code. getView lays out a
 * horizontal row: a 48dp icon on the left, and a name line stacked over a description line on the
 * right. Sizes come from the dialog's screenUtil and background drawables from its resourceUtil.
 * The icon is shown asynchronously through the image API, while an IconLoadTask on the shared
 * TaskExecutor loads the same URL and keeps the bitmap on the ad. Taps on the row's inner layout
 * go to AdItemClickListener.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.image.DrawableUtil;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;
import java.util.Random;

/**
 * 积分墙适配器
 * <p/>
 * Class function: 将广告数据加入
 */
public class AdsListAdapter extends BaseAdapter {
    /**
     * Owning dialog. Its screenUtil and resourceUtil are read on every getView call, and
     * AdsListDialog creates this adapter only after setting screenUtil.
     */
    final AdsListDialog dialog;
    /**
     * 注入对象
     */
    Context context = null;
    /**
     * 数据请求
     */
    private List ads = null;
    /**
     * 图片加载
     */
    AsyncImageApi imageApi;

    @SuppressWarnings("unused")
    Random random;

    /**
     * @param dialog
     * @param context
     * @param ads
     */
    public AdsListAdapter(AdsListDialog dialog, Context context, List ads) {
        super();
        this.dialog = dialog;
        this.context = context;
        this.ads = ads;
        random = new Random();
        // The image API is fetched once here. getView's displayImage calls and IconLoadTask both
        // use it, the task reading it through this field.
        imageApi = AsyncImageProvider.getAsyncImageApi(this.context);
    }

    public int getCount() {
        // ads must not be null here; AdsListDialog creates this adapter only for a non-empty list.
        return ads.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return ads.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Row ids are simply positions, so an id no longer matches the same ad if the list is
        // reordered.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view tree on each call without reusing convertView, so every call also
        // queues one more background icon load for the same ad.
        final DevAdsVo ad = (DevAdsVo) ads.get(position);
        //每个item之间间隔
        int marginDistance = dialog.screenUtil.dipToPx(context, 7);
        //文字描述与边框的间隔
        int marginStringDistance = dialog.screenUtil.dipToPx(context, 5);
        //应用图片宽高
        int iconWH = dialog.screenUtil.dipToPx(context, 48);
        //应用图标
        ImageView imageView = new ImageView(context);
        //listitem外部的样式
        RelativeLayout itemOutLayout = new RelativeLayout(context);
        itemOutLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        //listitem的样式
        LinearLayout lLayout = new LinearLayout(context);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);

        Drawable unpressDrawable = dialog.resourceUtil
                .getDrawable("ge_list_bg_unpressed");
        lLayout.setBackgroundDrawable(DrawableUtil.createStateDrawable(dialog.resourceUtil
                        .getDrawable("ge_list_bg_pressed"),
                unpressDrawable));
        RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same margin is used on all four sides, and the list has no divider. Two neighbouring
        // rows therefore sit 7dp + 7dp = 14dp apart.
        mp.setMargins(marginDistance, marginDistance, marginDistance,
                marginDistance);
        lLayout.setLayoutParams(mp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                iconWH, iconWH);
        //设置图片的中线与边框的距离
        lp.leftMargin = dialog.screenUtil.dipToPx(context, 8);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lLayout.addView(imageView, lp);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription("示例工作室");
        // displayImage fills the ImageView. The task queued below loads the same URL separately,
        // only to keep a Bitmap on the ad object, and updates no view.
        imageApi.displayImage(ad.getSoftIconUrl(), imageView);
        //在后台线程加载图标并保存到广告对象
        TaskExecutor.getInstance().execute(new IconLoadTask(this, ad));

        //listitem的右部文字
        LinearLayout llRightLayout = new LinearLayout(context);
        llRightLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lrp = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the top and left margins are set, so the text block starts 5dp right of the icon
        // and 5dp below the row's top edge.
        lrp.setMargins(marginStringDistance, marginStringDistance, 0, 0);
        lLayout.addView(llRightLayout, lrp);
        //添加应用名称
        TextView nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setText(ad.getSoftName());
        nameView.setTextSize(17);
        nameView.setTextColor(Color.BLACK);
        nameView.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llRightLayout.addView(nameView);
        //广告描述
        TextView descView = new TextView(context);
        descView.setText(ad.getSoftComm());
        descView.setTextColor(Color.BLACK);
        descView.setSingleLine(true);
        descView.setPadding(0, dialog.screenUtil.dipToPx(context, 2), 0, 0);
        descView.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llRightLayout.addView(descView);

        itemOutLayout.addView(lLayout);
        lLayout.setFocusable(false);

        // The listener sits on the inner layout, not on the list item. The dialog's
        // AdsItemClickListener on the ListView also starts a download, for the tapped position.
        lLayout.setOnClickListener(new AdItemClickListener(this, ad));
        return itemOutLayout;
    }


}
