/*
 * Caches a sign row's views; SignAdapter stores it as the row tag when inflating.
 */
package com.ralvelio.seven.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SignViewHolder{
    RelativeLayout contentLayout;//item的整体背景
    ImageView logoView;//图标
    TextView msgView;//引导语
}
