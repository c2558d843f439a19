package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;

import com.ralvelio.seven.vo.DevAdsVo;

/**
 * Data for one wheel sector: its ad, icon, angle and point on the ring.
 */
public class RouletteSlot {
    DevAdsVo ad;
    Bitmap icon;
    int position;
    int angle;
    float x;
    float y;
    float centerX;
    float centerY;
    boolean selected;
}
