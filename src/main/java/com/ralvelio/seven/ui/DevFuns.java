/*
 * Shows the score wall as an activity whose views are built in code, with ads sorted into three
 * groups under fixed titles. onCreate builds the views and starts a load. Tapping the empty layout
 * starts another load. Each load resets the group lists and the package lists, posts message 2 and
 * hands a runnable to TaskExecutor off the UI thread. The package-reading and request methods fill
 * the shared lists, and AdsListCallback puts the returned ads into childItems. Screen changes go
 * as numbered messages to DevFunsHandler.
 */
package com.ralvelio.seven.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.ui.adapter.ExpandableAdsAdapter;
import com.ralvelio.seven.ui.view.DevExpandableListView;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.AppUtil;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分墙（旧版可展开列表）: three groups of ads, 0 not installed, 1 sign-in, 2 installed, and the
 * score. The views are built in code, like the rows of ExpandableAdsAdapter.
 */
public class DevFuns extends Activity implements View.OnClickListener {

	/**
	 * Application context, passed to the device info, database, app list cache and request API.
	 */
	Context appContext = null;
	/** 分组标题 */
	List<String> groupTitles = new ArrayList<String>();
	/** 各分组的广告，下标与分组标题对应 */
	List<List<DevAdsVo>> childItems = new ArrayList<List<DevAdsVo>>();
	/** 手机上安装的程序 */
	List<String> userPackages = new ArrayList<String>();
	/** 数据库中标记为已安装的程序 */
	List<String> installedSoftPacks = new ArrayList<String>();

	/**
	 * Built on the UI thread in onCreate, so messages posted from the loading thread are handled
	 * there.
	 */
	Handler messageHandler = null;
	ProgressBar progressBar = null;
	LinearLayout emptyLayout = null;
	ExpandableListView listView = null;
	ExpandableAdsAdapter adapter = null;
	TextView scoreText = null;
	DeviceInfoUtil deviceInfo = null;
	private DataBaseApi dataBase = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// Created before load runs, because load posts message 2 through it.
		messageHandler = new DevFunsHandler(this);
		deviceInfo = DeviceInfoUtil.getInstance(appContext);
		dataBase = DataBaseProvider.getDataBaseApi(appContext);
		// Titles are added in group order 0, 1, 2 before load, which makes one child list per
		// title.
		groupTitles.add("未安装的应用");
		groupTitles.add("签到任务");
		groupTitles.add("已安装的应用");
		buildViews();
		// Posted before loading starts; DevFunsHandler decides what it shows.
		postMessage(4);
		load(new DevFunsStartRunnable(this));
	}

	/**
	 * 构建界面: a top bar with the close button and the score, then the list, the progress and the
	 * empty layout in one frame.
	 */
	private void buildViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(214, 214, 214));

		RelativeLayout topBar = new RelativeLayout(this);
		topBar.setBackgroundColor(Color.rgb(51, 153, 204));
		Button closeButton = new Button(this);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new FinishClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		topBar.addView(closeButton, closeParams);
		scoreText = new TextView(this);
		scoreText.setTextColor(Color.WHITE);
		scoreText.setTextSize(17);
		RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		scoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		scoreParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		scoreParams.rightMargin = 15;
		topBar.addView(scoreText, scoreParams);
		root.addView(topBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout body = new FrameLayout(this);
		// The list starts hidden with the progress bar shown and the empty layout gone.
		listView = new DevExpandableListView(this);
		listView.setGroupIndicator(null);
		listView.setOnItemClickListener(new MoreButtonClickListener(this));
		listView.setVisibility(View.GONE);
		body.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(this);
		body.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		emptyLayout = new LinearLayout(this);
		emptyLayout.setGravity(Gravity.CENTER);
		TextView emptyText = new TextView(this);
		emptyText.setText("暂无数据，点击重试");
		emptyText.setTextColor(Color.rgb(85, 85, 85));
		emptyLayout.addView(emptyText);
		emptyLayout.setOnClickListener(this);
		emptyLayout.setVisibility(View.GONE);
		body.addView(emptyLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A height of 0 with weight 1 makes the body fill all the space below the top bar.
		root.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/**
	 * 空列表点击重新加载
	 */
	@Override
	public void onClick(View v) {
		// A retry uses DevFunsLoadRunnable, whereas onCreate starts with DevFunsStartRunnable.
		load(new DevFunsLoadRunnable(this));
	}

	/**
	 * Empties the groups and the package lists, shows the progress and runs the loading steps off
	 * the UI thread.
	 */
	private void load(Runnable loader) {
		// Rebuilt on every load, so groups 0 to 2 exist and are empty before the callback adds
		// ads; a retry does not stack new ads on old ones.
		childItems.clear();
		for (int i = 0; i < groupTitles.size(); i++) {
			childItems.add(new ArrayList<DevAdsVo>());
		}
		userPackages.clear();
		installedSoftPacks.clear();
		// Message 2 is queued before the task starts, so the handler gets it before anything the
		// loader posts.
		postMessage(2);
		TaskExecutor.getInstance().execute(loader);
	}

	/**
	 * Can be called from the loading thread, since the message is queued to the handler's
	 * UI-thread looper.
	 */
	void postMessage(int what) {
		messageHandler.sendEmptyMessage(what);
	}

	/**
	 * 读取未能成功获取积分的应用
	 */
	void collectUnscoredApps() {
		// Rows whose score_state and score_type are both "0"; each item is cast to DevAdsVo.
		List apps = dataBase.select("score_state=? and score_type=?", new String[] { "0", "0" });
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				DevAdsVo ad = (DevAdsVo) apps.get(i);
				// The shared static map is created on first use.
				if (DevConstants.SOFT_CANT_GET_SCORE == null) {
					DevConstants.SOFT_CANT_GET_SCORE = new HashMap<String, DevAdsVo>();
				}
				// The first record per package is kept; later rows for it, and entries already in
				// the map, stay as they are.
				if (!DevConstants.SOFT_CANT_GET_SCORE.containsKey(ad.getSoftPack())) {
					DevConstants.SOFT_CANT_GET_SCORE.put(ad.getSoftPack(), ad);
				}
			}
		}
	}

	/**
	 * 读取数据库中标记为已安装的软件
	 */
	void loadInstalledPackages() {
		// Rows whose install-state column is "1".
		List installed = dataBase.select("intall_state=?", new String[] { "1" });
		if (installed != null) {
			for (int i = 0; i < installed.size(); i++) {
				// Appended without removing duplicates; load empties the list first.
				installedSoftPacks.add(((DevAdsVo) installed.get(i)).getSoftPack());
			}
		}
	}

	/**
	 * 手机上安装的程序
	 */
	void collectUserPackages() {
		// The package names come from the shared AppListCache.
		userPackages.addAll(AppListCache.getInstance().getInstalledPackages(appContext));
	}

	/**
	 * 请求广告列表, sorted into the groups by AdsListCallback
	 */
	void requestMosaic() {
		Logger.debug("DevFuns", "开始加载应用列表");
		String url = AppUtil.getApiHost() + AppUtil.getMosaicUrlPath();
		// No keys or values are passed; the reply goes to AdsListCallback, which sorts it into the
		// groups.
		RequestProvider.getRequestApi().loadDataMosaicUrl(appContext, url, null, null, new AdsListCallback(this));
	}
}
