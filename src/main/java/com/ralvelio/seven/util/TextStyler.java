/*
 * Gives every SDK text role a fixed size in sp and a colour, all set through the private style()
 * helper on a lazily made singleton. Each apply* method picks one size and colour pair. The three
 * style* methods forward to applyErrorStyle, applyScoreStyle and applyButtonStyle, so changing one
 * of those also changes its style* twin. Several roles share a pair: applyDeepTaskStyle and
 * applyStartStyle are both 15 sp DARK.
 */
package com.ralvelio.seven.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字样式: one text size (sp) and colour for each role of the SDK's screens. All colours are dark,
 * for the light backgrounds of those screens.
 */
public class TextStyler {

	/**
	 * Built on the first getInstance() call, which is synchronized so that two threads can't each
	 * build one.
	 */
	private static TextStyler instance = null;

	private static final int DARK = Color.rgb(51, 51, 51);
	private static final int NAME = Color.rgb(85, 85, 85);
	private static final int COMMENT = Color.rgb(136, 136, 136);
	/**
	 * BUTTON and PRICE are the only colours that are not grey; the other three have equal red,
	 * green and blue.
	 */
	private static final int BUTTON = Color.rgb(84, 74, 0);
	private static final int PRICE = Color.rgb(179, 71, 0);

	public static synchronized TextStyler getInstance() {
		if (instance == null) {
			instance = new TextStyler();
		}
		return instance;
	}

	private void style(TextView view, float sp, int color) {
		// COMPLEX_UNIT_SP makes the size follow the user's font scale setting, so 14 sp is drawn
		// larger when that setting is raised.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setTextColor(color);
	}

	public void applyStyle(Context context, TextView view) {
		style(view, 14, DARK);
	}

	public void applyDeepTaskStyle(Context context, TextView view) {
		style(view, 15, DARK);
	}

	public void applyWallScoreStyle(Context context, TextView view) {
		style(view, 18, DARK);
	}

	public void applyStartStyle(Context context, TextView view) {
		style(view, 15, DARK);
	}

	public void applyPlainStyle(Context context, TextView view) {
		style(view, 13, NAME);
	}

	public void applyTitleStyle(Context context, TextView view) {
		style(view, 17, NAME);
	}

	public void applyErrorStyle(Context context, TextView view) {
		style(view, 15, NAME);
	}

	public void applyScoreStyle(Context context, TextView view) {
		style(view, 15, PRICE);
	}

	public void applyIntroStyle(Context context, TextView view) {
		style(view, 13, COMMENT);
	}

	public void applySpeedStyle(Context context, TextView view) {
		style(view, 12, NAME);
	}

	public void applyNameStyle(Context context, TextView view) {
		style(view, 15, NAME);
	}

	public void applyButtonStyle(Context context, TextView view) {
		style(view, 15, BUTTON);
	}

	public void applySmallStyle(Context context, TextView view) {
		style(view, 12, COMMENT);
	}

	public void applyPriceStyle(Context context, TextView view) {
		style(view, 13, PRICE);
	}

	public void applyMsgStyle(Context context, TextView view) {
		style(view, 13, COMMENT);
	}

	public void styleErrorText(Context context, TextView view) {
		applyErrorStyle(context, view);
	}

	public void styleScoreText(Context context, TextView view) {
		applyScoreStyle(context, view);
	}

	public void styleButton(Context context, TextView view) {
		applyButtonStyle(context, view);
	}
}
