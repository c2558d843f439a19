/*
 * Builds in code, with no XML layout, one app row of the expandable ads list and keeps the views
 * that ExpandableAdsAdapter.getChildView fills on each bind. A gray RelativeLayout root holds a
 * horizontal content layout with a pressed-state background. That layout holds the 50dp icon and a
 * text column. Inside the column, one RelativeLayout puts the download button on the right, the
 * name to its left, and the comment and installed labels under the name. Sizes come from the
 * adapter's density helper and images from its image loader, so those adapter fields must be set
 * before a holder is built.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.image.DrawableUtil;

/**
 * 条目UI
 * 
 *
 */
class AppItemHolder
{
    /**
     * The adapter that built this holder; its density, context and imageLoader fields supply every
     * size and image used below.
     */
    final ExpandableAdsAdapter owner;

    /** 根节点视图 */
    RelativeLayout root = null;
    /** 内容布局 */
    LinearLayout contentLayout = null;
    /** 图标 */
    ImageView iconView = null;
    /** 名称 */
    TextView nameView = null;
    /** 留言 */
    TextView commentView = null;
    /** 已安装 */
    TextView installedView = null;
    /** 下载按钮 */
    Button downloadButton = null;
    /** 按钮高度 */
    int buttonHeight = 0;

    public AppItemHolder(ExpandableAdsAdapter expandableAdsAdapter, Context context)
    {
        super();
        owner = expandableAdsAdapter;

        // Kept as a field because it also fixes the height of the download button's layout params
        // further down.
        buttonHeight = expandableAdsAdapter.density.dpToPx(expandableAdsAdapter.context, 35);

        //边距
        int margin = expandableAdsAdapter.density.dpToPx(context, 5);
        int shadowMargin = expandableAdsAdapter.density.dpToPx(context, 4);
        //按钮内边距
        int buttonPadding = expandableAdsAdapter.density.dpToPx(context, 8);
        //图标尺寸
        int iconSize = expandableAdsAdapter.density.dpToPx(context, 50);

        /* 根视图 */
        root = new RelativeLayout(context);
        root.setId(1);
        // This gray shows wherever the content layout's 5dp margins leave the root uncovered,
        // framing each row.
        root.setBackgroundColor(Color.rgb(214, 214, 214));

        /* 尺寸 */
        AbsListView.LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootLayoutParams);

        /* 内容布局 */
        contentLayout = new LinearLayout(context);
        contentLayout.setId(2);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置不同触屏状态的背景图片
        Drawable bgUnpressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_list_bg_unpressed.9.png");
        Drawable bgPressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_list_bg_pressed.9.png");
        // createStateDrawable takes the pressed image first and the normal one second;
        // CommentHolder uses the same two 9-patch images, so both kinds of row share one
        // background.
        contentLayout.setBackgroundDrawable(DrawableUtil.createStateDrawable(bgPressedDrawable, bgUnpressedDrawable));
       

        /* 尺寸 */
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(margin, margin, margin, margin);
        root.addView(contentLayout, contentLayoutParams);

        /* 图标 */
        iconView = new ImageView(context);
        iconView.setId(3);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setContentDescription("示例科技");
        /* 尺寸 */
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // Together with the 5dp top and bottom margins, the 50dp icon makes the content layout at
        // least 60dp tall.
        iconParams.leftMargin = expandableAdsAdapter.density.dpToPx(context, 8);
        iconParams.topMargin = margin;
        iconParams.bottomMargin = margin;
        contentLayout.addView(iconView, iconParams);

        /* 文字布局 */
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        /* 尺寸 */
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = expandableAdsAdapter.density.dpToPx(context, 5);
        contentLayout.addView(textLayout, textLayoutParams);

        /* 按钮布局 */
        RelativeLayout buttonLayout = new RelativeLayout(context);
        // The button, name and labels all sit in this one RelativeLayout so their placement rules
        // can refer to each other's ids.
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textLayout.addView(buttonLayout);

        /* 按钮 */
        downloadButton = new Button(context);
        // Id 4 is the anchor that the name view's LEFT_OF rule points at; changing it means
        // changing that rule too.
        downloadButton.setId(4);
        downloadButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        downloadButton.setTextColor(Color.rgb(84, 74, 0));
        downloadButton.setTextSize(15);

        /* 尺寸 */
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        buttonParams.rightMargin = margin;

        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        //按钮下载的图片
        Drawable downBgUnpressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_down.png");
        downBgUnpressedDrawable.getIntrinsicHeight();

        Drawable downBgPressedDrawable = expandableAdsAdapter.imageLoader.loadDrawable("ge_down_pressed.png");
        downloadButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(downBgPressedDrawable, downBgUnpressedDrawable));
        buttonLayout.addView(downloadButton, buttonParams);

        /* 名称 */
        nameView = new TextView(context);
        // Id 5 is the anchor used by the BELOW rules of both the comment and the installed labels.
        nameView.setId(5);
        nameView.setSingleLine(true);
        // With one line and end ellipsizing, a name wider than seven ems is cut short and ends in
        // an ellipsis.
        nameView.setMaxEms(7);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.rgb(85, 85, 85));
        nameView.setTextSize(17);
        /* 尺寸 */
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Keeps the name left of the button, id 4, so a long name is bounded by the button's left
        // edge and ellipsizes there.
        nameParams.addRule(RelativeLayout.LEFT_OF, 4);
        nameParams.topMargin = buttonPadding;
        nameParams.leftMargin = margin;
        buttonLayout.addView(nameView, nameParams);

        /* 留言 */
        commentView = new TextView(context);
        commentView.setId(6);
        commentView.setSingleLine(true);
        commentView.setTextColor(Color.rgb(136, 136, 136));
        /* 尺寸 */
        RelativeLayout.LayoutParams commentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        commentParams.leftMargin = margin;
        commentParams.topMargin = shadowMargin;
        commentParams.addRule(RelativeLayout.BELOW, 5);
        buttonLayout.addView(commentView, commentParams);
       

        /* 已安装 */
        installedView = new TextView(context);
        installedView.setSingleLine(true);
        installedView.setTextColor(Color.rgb(136, 136, 136));
        /* 尺寸 */
        RelativeLayout.LayoutParams installedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        installedParams.leftMargin = margin;
        installedParams.topMargin = shadowMargin;
        installedParams.addRule(RelativeLayout.BELOW, 5);
        // Also under the name but pinned to the right edge; getChildView sets it to GONE on every
        // app row it binds.
        installedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonLayout.addView(installedView, installedParams);
    }
}
