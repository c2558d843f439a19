/*
 * Builds in code the view of a comment-only row in the expandable ads list. A gray root of fixed
 * 60dp height holds a centered content layout with the same pressed-state background as app rows,
 * plus one gray single-line text view that getChildView fills with the ad's comment.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.image.DrawableUtil;

/**
 * 留言UI
 * 
 *
 */
class CommentHolder
{
    final ExpandableAdsAdapter owner;

    /** 根节点视图 */
    RelativeLayout root = null;
    /** 按钮 */
    private LinearLayout contentLayout = null;
    /** 留言 */
    TextView commentView = null;

    public CommentHolder(ExpandableAdsAdapter expandableAdsAdapter, Context context)
    {
        super();
        owner = expandableAdsAdapter;

        //边距
        int margin = expandableAdsAdapter.density.dpToPx(context, 5);

        // 条目高度
        int itemH = expandableAdsAdapter.density.dpToPx(context, 60);

        Drawable bgUnpressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_list_bg_unpressed.9.png");
        Drawable bgPressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_list_bg_pressed.9.png");

        /* 根视图 */
        root = new RelativeLayout(context);
        root.setBackgroundColor(Color.rgb(214, 214, 214));

        /* 尺寸 */
        AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemH);
        // Unlike the app row, which wraps its content, this row is fixed at 60dp whatever the
        // length of the text.
        root.setLayoutParams(rootLayoutParams);

        /* 内容布局 */
        contentLayout = new LinearLayout(context);
        // Centers the single text view both across and down the content layout.
        contentLayout.setGravity(Gravity.CENTER);
        /* 设置不同触屏状态的背景 */
        contentLayout.setBackgroundDrawable(DrawableUtil.createStateDrawable(bgPressedDrawable, bgUnpressedDrawable));

        /* 尺寸 */
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // No bottom margin: the content reaches the root's lower edge, so gray shows only on top
        // and at the sides.
        contentLayoutParams.setMargins(margin, margin, margin, 0);
        root.addView(contentLayout, contentLayoutParams);

        /* 留言 */
        commentView = new TextView(context);
        // One line only, and with no ellipsize mode set, a longer comment is simply cut at the
        // edge.
        commentView.setSingleLine(true);
        commentView.setTextColor(Color.rgb(136, 136, 136));
        /* 尺寸 */
        LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(commentView, commentParams);
    }
}
