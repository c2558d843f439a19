/*
 * Caches one child row's views; getChildView fills it once when a row is inflated, stores it as
 * the row's tag and reads it back for recycled rows.
 */
package com.ralvelio.seven.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.seven.ui.view.RoundProgressBar;

/**
 * 子列表的ViewHolder.
 */
class DeepSignChildHolder {
    LinearLayout contentLayout; // item的整体背景
    ImageView logoView; // 图标
    ImageView iconView; // 图标
    TextView introView; // 描述
    TextView nameView; // 应用名称
    Button downloadButton; // 下载
    TextView speedView; // 速度
    RoundProgressBar progressBar; // 下载进度
}
