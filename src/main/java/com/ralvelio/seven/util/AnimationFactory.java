package com.ralvelio.seven.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.ralvelio.seven.vo.AdsParamsVo;

/**
 * 广告切换动画: the in/out pairs of the banners' ViewFlipper, by the mode numbers of AppControl
 * (0 slide up, 1 slide left, 3 rotation; 2, fade, uses the framework's animations). The settings of
 * the mini and interactive banners are kept here for the views to read.
 */
public class AnimationFactory {

	private static final long DURATION = 500;

	private static AnimationFactory instance = null;

	/**
	 * The mode number from AppControl that picks one of the pairs below; 2 uses the framework's
	 * fade.
	 */
	public static int animType = 0;
	public static AdsParamsVo miniParams = null;
	public static AdsParamsVo interParams = null;

	public static synchronized AnimationFactory getInstance() {
		if (instance == null) {
			instance = new AnimationFactory();
		}
		return instance;
	}

	/**
	 * Values are fractions of the view's own size, so slide(0, 0, 1, 0) starts one full height
	 * below and ends in place.
	 */
	private Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	private Animation rotate(float from, float to) {
		// The pivot is at 0.5 of width and height, so the view turns about its own centre.
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		return animation;
	}

	/** 向上滑入 */
	public Animation getDefaultInAnimation() {
		return slide(0, 0, 1, 0);
	}

	public Animation getDefaultOutAnimation() {
		return slide(0, 0, 0, -1);
	}

	/** 向左滑入 */
	public Animation getModeOneInAnimation() {
		return slide(1, 0, 0, 0);
	}

	public Animation getModeOneOutAnimation() {
		return slide(0, -1, 0, 0);
	}

	/** 旋转 */
	public Animation getModeThreeInAnimation() {
		return rotate(-90, 0);
	}

	public Animation getModeThreeOutAnimation() {
		return rotate(0, 90);
	}
}
