/*
 * Builds in code the header row of one group in the expandable ads list: a gray 45dp root with the
 * title on the left and an arrow bitmap on the right, both centered vertically. getGroupView sets
 * the title text and swaps the arrow bitmap on every bind.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 分组UI
 *
 */
class GroupHeaderHolder {

    final ExpandableAdsAdapter owner;

    /**
     * 根节点视图
     */
    RelativeLayout root = null;

    /**
     * 标题
     */
    TextView titleView = null;

    /**
     * 箭头
     */
    ImageView arrowView = null;

    public GroupHeaderHolder(ExpandableAdsAdapter expandableAdsAdapter, Context context) {
        super();
        owner = expandableAdsAdapter;
        // 条目高度
        int itemH = expandableAdsAdapter.density.dpToPx(expandableAdsAdapter.context, 45);
        //箭头右边距
        int arrowMargin = expandableAdsAdapter.density.dpToPx(expandableAdsAdapter.context, 20);

        /* 根视图 */
        root = new RelativeLayout(context);
        root.setBackgroundColor(Color.rgb(214, 214, 214));

        /* 尺寸 */
        AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemH);
        // Height is fixed at 45dp whatever the size of the title text.
        root .setLayoutParams(rootLayoutParams);

        /* 标题 */
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.rgb(108, 108, 108));
        /* 尺寸 */
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This left margin is 15 raw pixels, while the row height and arrow margin go through
        // dpToPx.
        contentLayoutParams.leftMargin = 15;
        contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        root.addView(titleView, contentLayoutParams);

        /* 箭头 */
        arrowView = new ImageView(context);
        // Starts with the down arrow, the one getGroupView uses for an expanded group;
        // getGroupView replaces it on each bind.
        arrowView.setImageBitmap(expandableAdsAdapter.imageLoader.loadBitmap("ge_group_down.png"));

        /* 尺寸 */
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Leaves 20dp between the arrow and the right edge of the row.
        arrowLayoutParams.rightMargin = arrowMargin;
        root.addView(arrowView, arrowLayoutParams);
    }
}
