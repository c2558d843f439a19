/*
 * Backs a flat list of DevDeepSignVo sign entries, one row each. getView reuses a SignViewHolder
 * from the row tag and sets layout params by position, so the list has spacing above its first row
 * and below its last. Each row shows the sign message followed by the reward scaled by the
 * configured ratio and the score unit. The row's text color and icon are picked from the entry's
 * sign status.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevDeepSignVo;

import java.util.List;

/**
 * 签到适配器.
 */
public class SignAdapter extends BaseAdapter {
	private Context context=null;
	private List signList = null;
	/**
	 * 保存积分规则.
	 */
	private DeviceInfoUtil scoreConfig = null;
	
	/**
	 * 获取外部资源.
	 */
	private ResourceHelper resourceResolver = null;

    /**
     * 构造函数.
     * @param context 上下文环境
     * @param signList 签到VO
     */
	public SignAdapter(Context context,List signList){
		this.context=context;
		this.signList=signList;
		// Both helpers come from the context here and are reused for every row.
		this.scoreConfig = DeviceInfoUtil.getInstance(this.context);
		this.resourceResolver = ResourceHelper.getInstance(context);
	}

	@Override
	public int getCount() {
		// Logs on every call, and getView calls it twice per row to find the last position.
		int count=signList.size();
		Logger.info("SignAdapter", "getCount:"+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return signList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    DevDeepSignVo signVo = (DevDeepSignVo) signList.get(position);
	    SignViewHolder holder;
	    if (convertView == null) {
	        holder = new SignViewHolder();
	        convertView = this.resourceResolver.getLayout(context, "mobile7_ge_sign_item");
            holder.contentLayout = (RelativeLayout) this.resourceResolver.findView(convertView,
                "ra_sign_content");
            holder.logoView = (ImageView) this.resourceResolver.findView(convertView, "iv_sign_logo");
            // The content description is set once on inflation, from the app_name string.
            holder.logoView.setContentDescription(this.resourceResolver.getString("app_name"));
            holder.msgView = (TextView) this.resourceResolver.findView(convertView, "tv_sign_msg");
            TextStyler.getInstance().applyMsgStyle(context, holder.msgView);
	        convertView.setTag(holder);
	    } else {
	        holder = (SignViewHolder) convertView.getTag();
	    }
	    
	    // A single row is the first row and takes its params.
	    int lastPosition = getCount() == 1 ? 1 : getCount() - 1;
	    // The first row gets a fixed height of 20dp and a top margin of 5dp, the last a bottom
	    // margin of 5dp; the rows between get the layout's own params back when recycled.
	    if (position == 0) {
	        // With 4 rows, row 0 takes this branch, row 3 the next one and rows 1 and 2 the last
	        // one.
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20));
	        params.topMargin = DensityUtil.dip2px(context, 5);
	        holder.contentLayout.setLayoutParams(params);
	        holder.contentLayout.invalidate();
	    } else if (position == lastPosition) {
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.bottomMargin = DensityUtil.dip2px(context, 5);
	        holder.contentLayout.setLayoutParams(params);
	        holder.contentLayout.invalidate();
	    } else {
	        // Fresh params are needed because a recycled view may still carry the first row's
	        // fixed height and top margin or the last row's bottom margin.
	        holder.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	    }
	    
	    String msg = signVo.getSignMsg();
	    // The reward is scaled and truncated: 5 with a ratio of 1.5 is 7.5, shown as 7; the unit
	    // is read again for each row.
	    int score = (int) (signVo.getSignEgg() * scoreConfig.getScoreRatio(context));
	    // The message, the number and the unit are joined with no separator.
	    holder.msgView.setText(msg + score + scoreConfig.getScoreUnit(context));
	    
	    // Only statuses 0 and 1 set a color and an icon; any other status keeps whatever the
	    // inflated or recycled view already shows.
	    switch (signVo.getSignStatus()) {
            case 0:
                // 待签到.
                holder.msgView.setTextColor(this.resourceResolver.getColor("ge_little_gray"));
                holder.logoView.setImageDrawable(this.resourceResolver.getDrawable("ge_iv_wait"));
                break;
            case 1:
                // 进行中.
                holder.msgView.setTextColor(this.resourceResolver.getColor("ge_little_green"));
                holder.logoView.setImageDrawable(this.resourceResolver.getDrawable("ge_iv_going"));
                break;
        }
        return convertView;
	}
}
