/*
 * Caches a group row's views; getGroupView stores it as the row tag and reuses it.
 */
package com.ralvelio.seven.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 父列表的ViewHolder.
 */
class DeepSignGroupHolder {
    RelativeLayout contentLayout; // item的整体背景
    TextView titleView; // 标题
    ImageView arrowView; // 展开箭头
}
