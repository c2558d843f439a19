/*
 * Backs a flat list of ads for the scroll wall. getView inflates a named layout through
 * ResourceHelper only when no view is recycled, finds and styles its children once and keeps them
 * in an ItemHolder tag. Every call then rebinds text, margins, the score label and the button's
 * look from the ad at that position. Both the button and the whole row open ScoreDetailActivity
 * for the ad through openDetail, and icons are shown from the ad's URL through the shared image
 * loader.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.impl.AsyncImageApiImpl;
import com.ralvelio.seven.ui.ScoreDetailActivity;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 滚动墙适配器
 * 
 *
 */
public class ScrollWallAdapter extends BaseAdapter {

	private ResourceHelper resourceHelper = null;
	private Resources resources = null;
	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 广告位列表
	 */
	private List ads = null;
	/**
	 * 异步加载
	 */
	private AsyncImageApi imageLoader = null;
	/**
	 * 比例助手
	 */
	private DeviceInfoUtil rateHelper = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param ads
	 */
	public ScrollWallAdapter(Context context, List ads) {
		this.context = context;
		this.ads = ads;
		this.resourceHelper = ResourceHelper.getInstance(context);
		this.resources = resourceHelper.getResources();
		// Created from AsyncImageApiImpl, which is what lets getView cast it back to call
		// getDisplayOptions.
		this.imageLoader = AsyncImageApiImpl.getInstance(this.context);
		this.rateHelper = DeviceInfoUtil.getInstance(this.context);
	}

	/**
	 * 打开详情页
	 */
	final void openDetail(DevAdsVo ad) {
		Logger.debug("ScollWallAdapter", "进入详情页id:" + ad.getSoftID());
		Bundle bundle = new Bundle();
		// The ad goes in as a Serializable under the key "ad", the same key
		// ExpandableAdsAdapter.onAdClicked uses.
		bundle.putSerializable("ad", ad);
		Intent intent = new Intent(this.context, ScoreDetailActivity.class);
		intent.putExtras(bundle);
		// No new-task flag is added, unlike onAdClicked, so the context given to the constructor
		// has to be one that can start an activity directly, such as an Activity.
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		int count = ads.size();
		Logger.debug("ScollWallAdapter", "count:" + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Logger.debug("ScollWallAdapter", "getViewPosition:" + position);

		DevAdsVo ad = (DevAdsVo) ads.get(position);
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();

			
			
			// The layout and each child view are looked up by resource name at run time, so
			// renaming one in the resources means changing the string here.
			convertView = resourceHelper.getLayout(context, "mobile7_ge_app_item");
			holder.layout=((RelativeLayout) resourceHelper.findView(convertView, "ra_ge_layout"));
			
			holder.layout.setBackgroundDrawable(
					resourceHelper.getDrawable("ge_item_select_style"));
			/* 下载按钮 */
			holder.downloadButton = (Button) resourceHelper.findView(convertView, "btn_ge_down");
			// Styles are applied only when the view is created, except the price style, which is
			// set again on every bind.
			TextStyler.getInstance().applyButtonStyle(context, holder.downloadButton);

			/* 图标 */
			holder.iconView = (ImageView) resourceHelper.findView(convertView, "iv_ge_logo");
			holder.iconView.setImageDrawable(resourceHelper.getDrawable( "ge_icon"));
			holder.iconView.setContentDescription(resourceHelper.getString("app_name"));

			holder.priceView = (TextView) resourceHelper.findView(convertView, "tv_ge_score");

			holder.downCountView = (TextView) resourceHelper.findView(convertView, "tv_ge_down_count");
			TextStyler.getInstance().applySmallStyle(context, holder.downCountView);

			holder.sizeView = (TextView) resourceHelper.findView(convertView, "tv_ge_app_size");
			TextStyler.getInstance().applySmallStyle(context, holder.sizeView);

			holder.typeView = (TextView) resourceHelper.findView(convertView, "tv_ge_type");
			TextStyler.getInstance().applySmallStyle(context, holder.typeView);

			holder.titleView = (TextView) resourceHelper.findView(convertView, "tv_ge_title");
			TextStyler.getInstance().applyTitleStyle(context, holder.titleView);

			holder.introView = (TextView) resourceHelper.findView(convertView, "tv_ge_introduce");
			 TextStyler.getInstance().applySmallStyle(context,holder.introView);

			convertView.setTag(holder);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Only the first row gets a 5dp top margin and 3dp side margins; other rows get back the
		// layout's 3dp top margin, so a recycled view that was once row 0 does not keep its own.
		if(position==0)
		{
			RelativeLayout.LayoutParams param=	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin=DensityUtil.dpToPx(context, 5f);
			param.leftMargin=DensityUtil.dpToPx(context, 3f);
			param.rightMargin=DensityUtil.dpToPx(context, 3f);
			holder.layout.setLayoutParams(param);
			holder.layout.invalidate();
		}
		else
		{
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
			param.topMargin=DensityUtil.dpToPx(context, 3f);
			holder.layout.setLayoutParams(param);
		}
		holder.titleView.setText(ad.getSoftName());

		holder.sizeView.setText(String.valueOf(ad.getSoftSize()) + "M");

		holder.introView.setText(ad.getSoftComm());

		holder.typeView.setText(ad.getSoftProperty());
		// A count of 300 shows as 300 followed by the download-count label.
		holder.downCountView.setText(String.valueOf(ad.getSoftDownCount()) + "人下载");
		holder.downloadButton.setText(ad.getSoftBtnActi());

		// Integer.valueOf throws NumberFormatException for a score that is not a whole number. The
		// cast drops the fraction: score 15 at rate 0.7 gives 10.5, shown as 送10 followed by the
		// unit.
		int score = Integer.valueOf(ad.getSoftScore()).intValue();
		double scoreRate = rateHelper.getScoreRate(context);
		int gainScore = (int) (score * scoreRate);
		holder.priceView.setText("送" + gainScore + rateHelper.getScoreUnit(context));
		TextStyler.getInstance().applyPriceStyle(context, holder.priceView);
		// Unlike the expandable adapter, this check ignores the installed flag; sign type 0 with
		// sign mark 3 alone switches the row to the open state.
		if (ad.getSignType() == 0
				&& ad.getSignmark() == 3) {
			// Replaces the button label set from getSoftBtnActi a few lines above.
			holder.downloadButton.setText("打开");

			holder.downloadButton.setBackgroundDrawable(
					resourceHelper.getDrawable( "ge_yellow_button_style"));
			// INVISIBLE keeps the price's space in the layout, so the row does not shift between
			// the two states.
			holder.priceView.setVisibility(View.INVISIBLE);
		} else {
			holder.downloadButton.setBackgroundDrawable(
					resourceHelper.getDrawable( "ge_green_button_style"));
			holder.priceView.setVisibility(View.VISIBLE);
		}
		Logger.debug("ScollWallAdapter", "id:" + ad.getSoftID());

		// New listeners on each bind hold this position's ad, so a reused row opens the ad it now
		// shows.
		holder.downloadButton.setOnClickListener(new ButtonClickListener(this, ad));

		holder.layout.setOnClickListener(new ItemClickListener(this, ad));

		Logger.debug("ScollWallAdapter", "icon:" + ad.getSoftIconUrl());

		// Binding on every call replaces the icon a recycled view last showed.
		imageLoader.displayImage(ad.getSoftIconUrl(), holder.iconView,((AsyncImageApiImpl) imageLoader).getDisplayOptions("list_defaultlogo"));

		return convertView;
	}

}
