/*
 * Shows a list of ads as a ViewFlipper with one single-line text row per ad, flipping every 3
 * seconds. The look and the switch animation come from the static AnimationFactory.miniParams.
 * Values left null fall back to fixed defaults. Each row gets a background IconLoadThread that
 * delivers its icon through the handler. A tap on any row downloads that row's ad with
 * AdsDownloader.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.util.AnimationFactory;
import com.ralvelio.seven.vo.AdsParamsVo;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 迷你广告视图：每条广告一行文字加圆形图标，轮流显示
 */
public class MiniAdsView extends ViewFlipper implements View.OnClickListener {

	//展示动画工厂
	AnimationFactory animations = null;

	//上下文
	Context context = null;

	//广告数据集合
	List<DevAdsVo> ads = null;

	//异步加载图片
	AsyncImageApi imageApi = null;

	/**
	 * Built on the UI thread; IconLoadThread posts the loaded icons to it.
	 */
	Handler handler = null;

	/**
	 * 构造函数
	 * @param c
	 * @param ads
	 */
	public MiniAdsView(Context c, List<DevAdsVo> ads) {
		super(c);
		this.context = c;
		this.ads = ads;
		this.imageApi = AsyncImageProvider.getAsyncImageApi(context);
		// Must exist before buildViews, because the icon threads started there post to it.
		handler = new MiniAdsHandler(this);
		buildViews();
	}

	/**
	 * 构建视图: colours, text size, width and height come from AnimationFactory.miniParams,
	 * with the defaults of AdsManager.setMiniConfig where a value is unset.
	 */
	private void buildViews() {
		animations = AnimationFactory.getInstance();
		AdsParamsVo params = AnimationFactory.miniParams;
		// Defaults: black background, white text of size 10, full width and wrapped height; each
		// is replaced only by a non-null value in params.
		int bgColor = Color.BLACK;
		int textColor = Color.WHITE;
		int textSize = 10;
		int width = LayoutParams.MATCH_PARENT;
		int height = LayoutParams.WRAP_CONTENT;
		// With no mini params at all, every default stays.
		if (params != null) {
			if (params.getAdsBgColor() != null) {
				bgColor = params.getAdsBgColor();
			}
			if (params.getAdsForegoundColor() != null) {
				textColor = params.getAdsForegoundColor();
			}
			if (params.getAdsTypeFaceSize() != null) {
				textSize = params.getAdsTypeFaceSize();
			}
			if (params.getAdsWidth() != null) {
				width = params.getAdsWidth();
			}
			if (params.getAdsHeight() != null) {
				height = params.getAdsHeight();
			}
		}
		//图标缩放比例, as InteractiveAdsView scales its images
		float scale = context.getResources().getDisplayMetrics().widthPixels / 480.0f;

		// Clears earlier rows so a rebuild does not add duplicates.
		removeAllViews();
		// 3000 ms between flips.
		setFlipInterval(3000);
		setBackgroundColor(bgColor);
		// The same width and height go to the flipper and to every row.
		setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// An empty ad list adds no rows, leaving only the background to show.
		for (int i = 0; i < ads.size(); i++) {
			DevAdsVo vo = ads.get(i);
			TextView textView = new TextView(context);
			textView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setSingleLine(true);
			textView.setText(vo.getSoftName());
			textView.setTextColor(textColor);
			textView.setTextSize(textSize);
			textView.setBackgroundColor(bgColor);
			// The tag carries the ad to onClick.
			textView.setTag(vo);
			textView.setOnClickListener(this);
			//后台加载圆形图标
			new IconLoadThread(this, vo, textView, scale).start();
			// The thread already holds the row, so the order of starting it and adding the row
			// does not change what it updates.
			addView(textView);
		}
		// Set before startFlipping, so the first switch already uses the chosen animation.
		setAnimiType();
		startFlipping();
	}

	/**
	 * 按迷你广告配置设置切换动画
	 */
	public void setAnimiType() {
		// With no params or no type set, the left animation is used.
		Integer animType = AnimationFactory.miniParams == null ? null : AnimationFactory.miniParams.getAdsAnimType();
		// Unknown type values get the same animations as ADS_ANIMI_UP.
		switch (animType == null ? AppControl.ADS_ANIMI_LEFT : animType) {
		case AppControl.ADS_ANIMI_UP:
			setInAnimation(animations.getDefaultInAnimation());
			setOutAnimation(animations.getDefaultOutAnimation());
			break;
		case AppControl.ADS_ANIMI_LEFT:
			setInAnimation(animations.getModeOneInAnimation());
			setOutAnimation(animations.getModeOneOutAnimation());
			break;
		//淡入、淡出
		case AppControl.ADS_ANIMI_FADE:
			// Uses the platform's fade animations, not AnimationFactory.
			setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
			break;
		case AppControl.ADS_ANIMI_ROTATION:
			setInAnimation(animations.getModeThreeInAnimation());
			setOutAnimation(animations.getModeThreeOutAnimation());
			break;
		default:
			setInAnimation(animations.getDefaultInAnimation());
			setOutAnimation(animations.getDefaultOutAnimation());
			break;
		}
	}

	/**
	 * 点击下载所点的广告, as the other banners do
	 */
	@Override
	public void onClick(View v) {
		// Each row was given its ad as tag in buildViews.
		DevAdsVo vo = (DevAdsVo) v.getTag();
		// Marks the ad in the list itself as type 3 before it is downloaded.
		vo.setAd_type(3);
		new AdsDownloader(context, null).download(vo);
	}
}
