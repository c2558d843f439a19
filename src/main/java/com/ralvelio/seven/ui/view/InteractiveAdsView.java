/*
 * Shows a rotating banner of ads: for each ad it builds an ImageView sized from the ad's params
 * and the screen width, tags it with the ad, starts InteractiveAdsImageLoader on TaskExecutor to
 * fill it, and adds it to the flipper. The flipper then changes view every 3 seconds using
 * animations chosen from AnimationFactory.interParams. A click either opens the score wall when
 * AdsManager.interClickOpensScoreWall is set, or acts on the ad of the currently shown child by
 * its URL type: download, open in a browser, or score wall.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.ui.AdsManager;
import com.ralvelio.seven.ui.AppControl;
import com.ralvelio.seven.util.AdsClickState;
import com.ralvelio.seven.util.AdsDownloader;
import com.ralvelio.seven.util.AnimationFactory;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.AdsParamsVo;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;
import java.util.Random;

/**
 * 公共广告演示视图，只处理图片和广告名称
 */
public class InteractiveAdsView extends ViewFlipper implements View.OnClickListener {
	
	//展示动画工厂
	AnimationFactory animations = null;
	
	//上下文
	Context context = null;
	
	//广告数据集合
	List ads = null;
	
	//异步加载图片
	AsyncImageApi imageApi = null;
	
	/**
	 * Set in the constructor but never read.
	 */
	Random random = null;
	
	/**
	 * Built on the context's main looper before buildViews starts the image loaders.
	 */
	Handler handler = null;
	
	/**
	 * 构造函数
	 * @param c
	 * @param ads
	 */
	public InteractiveAdsView(Context c, List ads) {
		super(c);
		this.context = c;
		//广告数据
		this.ads = ads;
		//图片读取快捷方式
		this.imageApi = AsyncImageProvider.getAsyncImageApi(context);
		//随机数
		this.random = new Random();
		
		//handler对象
		handler = new InteractiveAdsHandler(this, context.getMainLooper());
		//构建视图
		buildViews();
	}
	
	/**
	 * 构建视图
	 */
	private void buildViews() {
		//实例化animations对象
		animations = AnimationFactory.getInstance();
		
		//获取屏幕宽度、高度
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		//清除当前所有view
	    removeAllViews();
	    //显示隐藏时间间隔
	    setFlipInterval(3000);
	    setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    //历遍广告列表
	    int AdsWidth;
	    int AdsHeight;
	    // Defaults of full width (-1) and 60 px height; they are not reset per ad, so an ad
	    // without size params inherits the previous ad's values.
	    AdsWidth = -1;
	    AdsHeight = 60;
	    
		for (int i=0; i<ads.size(); i++) {
			//广告视图
			TextView flipLayout = null;
			DevAdsVo vo = (DevAdsVo)ads.get(i);
			
			//取得广告应用宽度、高度，过渡广告视图闪现动画
			AdsParamsVo params = vo.getParams();
			if(params != null){
				
				if(params.getAdsWidth() != null){
					AdsWidth = params.getAdsWidth();
				}
				if(params.getAdsHeight() != null){
					AdsHeight = params.getAdsHeight();
				}
				
				if(params.getAdsAnimType() != null){
					// Writes a static field shared by all users of AnimationFactory, so the last
					// ad that has an animation type decides its value.
					AnimationFactory.animType = params.getAdsAnimType();
				}
			}
			
			// Negative or too-wide widths become the screen width; -1 on a 720 px screen gives
			// 720.
			if(AdsWidth >= width || AdsWidth < 0){
				AdsWidth = width;
			}
			
			flipLayout = new TextView(context);
			
			ImageView adsImageView = new ImageView(context);

			if(width<height){//肖像
				//图片拉伸比例
				double scaleWidth = width / 480.0; 
				// In portrait the height scales by width / 480 from 480 px up: on a 720 px screen
				// a 60 px ad becomes 90 px tall; narrower screens use the raw size.
				if(width >= 480){
					adsImageView.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, (int)(AdsHeight*scaleWidth)));
					flipLayout.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, (int)(AdsHeight*scaleWidth)));
				}else{
					adsImageView.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, AdsHeight));
					flipLayout.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, AdsHeight));
				}
				
			}else{//横屏
				//图片拉伸比例
				double scaleWidth = 0.9 * width / 480.0; 
				// In landscape on screens 480 px or wider the banner ignores AdsWidth and is 0.9 ×
				// the screen width wide: 1280 px gives a factor of 2.4, so 1152 by 144 px for
				// height 60.
				if(width >= 480){
					adsImageView.setLayoutParams(new FrameLayout.LayoutParams((int)(480*scaleWidth), (int)(AdsHeight*scaleWidth)));
					flipLayout.setLayoutParams(new FrameLayout.LayoutParams((int)(480*scaleWidth), (int)(AdsHeight*scaleWidth)));
				}else{
					adsImageView.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, AdsHeight));
					flipLayout.setLayoutParams(new FrameLayout.LayoutParams(AdsWidth, AdsHeight));
				}
				
			}
			
			flipLayout.setGravity(android.view.Gravity.CENTER);
			flipLayout.setText(vo.getSoftName());
			flipLayout.setVisibility(View.VISIBLE);
			adsImageView.setPadding(2, 2, 2, 2);
			//图片显示区域保持比例
			adsImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			//显示图片
			InteractiveAdsImageLoader loader = new InteractiveAdsImageLoader(this, vo, adsImageView);
			// The image arrives asynchronously; the view is added and shown before it loads.
			TaskExecutor.getInstance().execute(loader);
			//可见
			adsImageView.setVisibility(View.VISIBLE);
			//不可见
			flipLayout.setVisibility(View.GONE);
			//点击事件
			adsImageView.setOnClickListener(this);
			//保存广告
			adsImageView.setTag(vo);
			//视图放入视图翻转显示控件
			addView(adsImageView);
		}
		
		// Animations are set before startFlipping, so the first change already uses them.
		setAnimiType();
		//动画视图
		startFlipping();
	}
	
	/**
	 * Opens the URL with ACTION_VIEW; failures such as no app being able to handle it are logged,
	 * not thrown.
	 */
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch(Exception ex) {
			Logger.logException("InteractiveAdsView", ex);
		}
	}
	
	/**
	 * 设置交合广告为线型和动画效果
	 */
	public void setAnimiType() {
		
		// Falls back to the default animations when interParams or its type is null, or the type
		// matches none of the four constants.
		if(AnimationFactory.interParams != null){
			if(AnimationFactory.interParams.getAdsAnimType() != null){
				//对应调入和调出动画
				switch(AnimationFactory.interParams.getAdsAnimType()) {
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
			}else{
				setInAnimation(animations.getDefaultInAnimation());
				setOutAnimation(animations.getDefaultOutAnimation());
			}
		}else{
			setInAnimation(animations.getDefaultInAnimation());
			setOutAnimation(animations.getDefaultOutAnimation());
		}
		
	}

	/**
	 * 广告点击处理
	 */
	@Override
	public void onClick(View v) {
		// This static flag takes precedence over the ad's own URL type.
		if(AdsManager.interClickOpensScoreWall){
			//积分墙
			AdsManager.getInstance(context).showScoreWall();
		}else{
			// Both static values are reset to 0 before the ad is handled.
			AdsClickState.state = 0;
			AdsManager.miniStyle = 0;
			//获取当前视图
			View view = getCurrentView();
			
			// The ad comes from the flipper's current child rather than from v.
			DevAdsVo vo = (DevAdsVo)view.getTag();
			//处理广告点击
			switch(vo.getSoftUrlType()) {
			//下载
			case 1:
				// Type 3 is set before downloading; the wheel uses 2 for the same call.
				vo.setAd_type(3);
				new AdsDownloader(context, null).download(vo);
				break;
			//web浏览
			case 2:
				openUrl(vo.getSoftDown());
				break;
			//积分墙
			case 3:
				AdsManager.getInstance(context).showScoreWall();
				break;
			//默认处理积分墙
			default:
				// Any other URL type also opens the score wall.
				AdsManager.getInstance(context).showScoreWall();
				break;
			}
		}
	}
}
