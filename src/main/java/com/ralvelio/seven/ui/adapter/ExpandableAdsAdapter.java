/*
 * Feeds an ExpandableListView from two parallel lists: group titles, and for each title a list of
 * DevAdsVo ads at the same index. Group rows use GroupHeaderHolder. A child row is a comment row
 * built with CommentHolder when the ad's soft id is -1; otherwise it is an app row, built or
 * reused as an AppItemHolder, recognized by the holder stored as the view's tag. A tap on an app
 * row goes through AdClickListener back to onAdClicked, which starts ScoreDetailActivity with the
 * ad.
 */
package com.ralvelio.seven.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.business.impl.AsyncImageApiImpl;
import com.ralvelio.seven.ui.ScoreDetailActivity;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

public class ExpandableAdsAdapter extends BaseExpandableListAdapter {

	/** 计数，数据刷新时清零 */
	public int shownCount = 0;

	/** 上下文 */
	Context context = null;

	/** 异步加载 */
	AsyncImageApi imageLoader = null;
	/** 数据库api */
	private DataBaseApi dataBase = null;
	/** 密度转换 */
	DensityUtil density = null;

	/** 分组标题*/
	private List groupTitles = null;
	/** 广告位信息。下标与分组标题对应 */
	private List childAds = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param groupTitles
	 * @param childAds
	 */
	public ExpandableAdsAdapter(Context context, List groupTitles, List childAds) {
		this.context = context;
		// The holder classes read context, imageLoader and density straight from these fields, so
		// all three are set here before the list asks for any view.
		this.imageLoader = AsyncImageProvider.getAsyncImageApi(context);
		this.groupTitles = groupTitles;
		this.childAds = childAds;
		this.density = DensityUtil.getInstance();
		this.dataBase = DataBaseProvider.getDataBaseApi(context);
	}

	/**
	 * Called by AdClickListener after it sets the ad's type to 1: opens the ad's detail screen, as a
	 * row of the score wall does. The context is the application's, so the screen needs a new task.
	 */
	void onAdClicked(DevAdsVo ad) {
		Intent intent = new Intent(context, ScoreDetailActivity.class);
		// The ad travels under the key "ad", the same key ScrollWallAdapter.openDetail uses for
		// the same activity.
		intent.putExtra("ad", ad);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 加载图标
	 * 
	 * @param ad
	 * @param holder
	 * @param position
	 */
	private void loadIcon(DevAdsVo ad, AppItemHolder holder, String position) {

		// The task stores the loaded image on the ad, not in the row; while that field stays null,
		// every bind of the row queues one more task.
		AsyncImageApiImpl iconLoader = AsyncImageApiImpl.getInstance(context);

		/* 执行线程 */
		TaskExecutor.getInstance().execute(new IconLoadTask(this, iconLoader, ad));
	}

	/**
	 * 显示图标
	 * 
	 * @param id
	 * @param iconUrl
	 * @param holder
	 * @param position
	 */
	private void showIcon(String id, String iconUrl, AppItemHolder holder, String position) {

		AsyncImageApiImpl iconLoader = AsyncImageApiImpl.getInstance(context);

		iconLoader.displayImage(iconUrl, holder.iconView, iconLoader.getDisplayOptions("list_defaultlogo"));
	}

	public DevAdsVo getAd(int groupPosition, int childPosition) {
		// childAds holds one inner list per group; an out-of-range group or child index throws
		// IndexOutOfBoundsException from List.get.
		return (DevAdsVo) ((List) childAds.get(groupPosition)).get(childPosition);
	}

	public String getGroupTitle(int groupPosition) {
		return (String) groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getAd(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		DevAdsVo ad = (DevAdsVo) ((List) childAds.get(groupPosition)).get(childPosition);

		// A soft id of -1 marks a comment-only entry; its row is built anew each time and is never
		// taken from convertView.
		if (ad.getSoftID() == -1) {
			CommentHolder holder = new CommentHolder(this, context);
			convertView = holder.root;
			convertView.setTag(holder);
			holder.commentView.setText(ad.getSoftComm());
		} else {
			AppItemHolder holder;
			if (convertView == null) {
				holder = new AppItemHolder(this, context);
				convertView = holder.root;
				convertView.setTag(holder);
			} else {
				// A recycled view may be a comment row, whose CommentHolder tag cannot be cast to
				// AppItemHolder, so an app row is built in its place.
				if (!(convertView.getTag() instanceof CommentHolder)) {
					holder = (AppItemHolder) convertView.getTag();
				} else {
					holder = new AppItemHolder(this, context);
					convertView = holder.root;
					convertView.setTag(holder);
				}

			}
			showIcon(String.valueOf(ad.getSoftID()), ad.getSoftIconUrl(), holder, groupPosition + "_" + childPosition);

			if (ad.getSoftIcon() == null) {
				loadIcon(ad, holder, groupPosition + "_" + childPosition);
			}

			holder.nameView.setText(ad.getSoftName());

			holder.installedView.setVisibility(View.GONE);

			double scoreRate = DeviceInfoUtil.getInstance(context).getScoreRate(context);
			// Integer.valueOf throws NumberFormatException when the score text is not a whole
			// number; the cast drops the fraction, so a score of 15 at rate 0.7 gives 10.5, kept
			// as 10.
			int downloadScore = (int) (scoreRate * Integer.valueOf(ad.getSoftScore()));
			String unit = DeviceInfoUtil.getInstance(context).getScoreUnit(context);
			// Only an installed ad with sign type 0 and sign mark 3 gets the "installed" button
			// text and its comment. Other rows show neither, as a new holder does, so a recycled
			// holder keeps no text of the ad it showed before.
			holder.downloadButton.setText("");
			holder.commentView.setText("");
			if (ad.getInstalled() == 1) {
				if (ad.getSignType() == 0) {
					if (ad.getSignmark() == 3) {

						holder.downloadButton.setText("已安装");

						holder.commentView.setText(ad.getSoftComm());
						holder.commentView.setMaxEms(14);
						holder.commentView.setEllipsize(TextUtils.TruncateAt.END);
					}
				}

			}

			holder.downloadButton.setFocusable(false);
			holder.contentLayout.setFocusable(false);
			// A new listener on each bind captures this ad, so a reused row opens the ad it now
			// shows.
			holder.contentLayout.setOnClickListener(new AdClickListener(this, ad));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getGroupCount counts groupTitles, so childAds needs at least as many inner lists as
		// there are titles.
		return ((List) childAds.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHeaderHolder holder;
		if (convertView == null) {
			holder = new GroupHeaderHolder(this, context);
			convertView = holder.root;
			convertView.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (GroupHeaderHolder) convertView.getTag();
		}

		// Down arrow for an expanded group, up for a collapsed one; the bitmap is set on every
		// bind because header views are reused.
		if (isExpanded) {
			holder.arrowView.setImageBitmap(imageLoader.loadBitmap("ge_group_down.png"));
		} else {
			holder.arrowView.setImageBitmap(imageLoader.loadBitmap("ge_group_up.png"));
		}

		holder.titleView.setText(getGroupTitle(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before the base class notifies its observers, so the count is already zero when
		// the list rebinds its rows.
		this.shownCount = 0;
		super.notifyDataSetChanged();
	}
}
