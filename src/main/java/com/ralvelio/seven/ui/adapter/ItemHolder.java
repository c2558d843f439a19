/*
 * Plain holder for one scroll-wall row: ScrollWallAdapter.getView finds each view in the inflated
 * layout once, tags the holder on the row and rebinds these fields on every reuse.
 */
package com.ralvelio.seven.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 滚动墙条目UI
 * 
 *
 */
public class ItemHolder
{
	 RelativeLayout layout=null;
	 /** 图标 */
	 ImageView iconView = null;
	 /** 标题 */
	 TextView titleView = null;

	 /** 价格 */
	 TextView priceView = null;
	 /** 介绍 */
	 TextView introView = null;
	 /** 尺寸 */
	 TextView sizeView = null;
	 /** 下载人数 */
	 TextView downCountView = null;
	 /** 类型 */
	 TextView typeView = null;
	
	 /** 下载按钮 */
	 Button downloadButton = null;
}
