/*
 * Shows the deep tasks as an expandable list, one group per app with its sign-in steps as
 * children, under a score header, and switches between loading, error, empty and list views.
 * onCreate sets the handler, registers the sign-success receiver, builds the views and then starts
 * loading. loadSignData hands ScoreLoadTask and AttendanceLoadTask to TaskExecutor.
 * parseDeepTaskJson fills dataList and reports through handler message codes, and refreshAdapter
 * rebuilds the list from dataList. releaseResources undoes the receiver, list and adapter setup,
 * and both finish and onDestroy call it.
 */
package com.ralvelio.seven.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.ui.adapter.DeepSignAdapter;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.DevDeepSignVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks itself, so onClick tells the back, error and normal-task views apart by identity.
 */
public class ScoreDeepTaskActivity extends Activity implements View.OnClickListener {
	/**
	 * Used for resource lookups, styling, the adapter and the database; onResume sets it to this
	 * again.
	 */
	Context context = null;
	/**
	 * 根布局
	 */
	private View rootView = null;
	/**
	 * 空视图
	 */
	private RelativeLayout noneTaskLayout = null;
	/**
	 * 加载视图
	 */
	private RelativeLayout loadingLayout = null;

	private Button backButton = null;
	/**
	 * 深度任务积分
	 */
	TextView deepTaskScore = null;
	/**
	 * 加载错误
	 */
	private TextView errorText = null;
	/**
	 * 普通任务按钮
	 */
	private Button normalTaskButton = null;
	/**
	 * 详情列表
	 */
	private ExpandableListView signListView = null;
	/**
	 * 列表Adapter
	 */
	private DeepSignAdapter adapter = null;
	/**
	 * Non-null only while registered; releaseResources sets it to null so the second cleanup pass
	 * does not unregister it again.
	 */
	private SignReceiver receiver = null;
	/**
	 * Created first in onCreate, because the adapter and parseDeepTaskJson send their results
	 * through it.
	 */
	Handler handler = null;
	/**
	 * 签到列表DevAdsVo=>[DevDeepSignVo]
	 */
	private List dataList = null;
	/**
	 * 有关资源取得辅助类
	 */
	private ResourceHelper resourceHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new DeepTaskHandler(this);
		// Android requires window features to be requested before setContentView, which is why
		// this comes before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resourceHelper = ResourceHelper.getInstance(this);
		rootView = resourceHelper.inflateLayout(context, "mobile7_ge_deep_task");
		setContentView(rootView);
		// The receiver is registered before any data is loaded.
		registerSignReceiver();
		// initViews must run before loadSignData, which uses loadingLayout and signListView
		// straight away.
		initViews();
		loadSignData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Views and resources are looked up by string name through ResourceHelper, so each name
		// must exist in the layout and resources or the cast or later call fails.
		noneTaskLayout = (RelativeLayout) resourceHelper.findView(rootView, "ra_none_task");
		loadingLayout = (RelativeLayout) resourceHelper.findView(rootView, "ra_loading");
		errorText = (TextView) resourceHelper.findView(rootView, "tv_error");
		errorText.setBackgroundColor(resourceHelper.getColor("ge_gray_litle"));
		errorText.setText(resourceHelper.getString("ge_ad_load_error"));
		TextStyler.getInstance().styleErrorText(context, errorText);
		deepTaskScore = (TextView) resourceHelper.findView(rootView, "tv_deep_task_score");
		TextStyler.getInstance().styleScoreText(context, deepTaskScore);
		backButton = (Button) resourceHelper.findView(rootView, "btn_detail_back");
		Drawable back_icon = resourceHelper.getDrawable("ge_ab_back");
		// setCompoundDrawables draws a drawable only within its bounds, so without this the back
		// icon would have zero size and not show.
		back_icon.setBounds(0, 0, back_icon.getMinimumWidth(), back_icon.getMinimumHeight());
		backButton.setCompoundDrawables(back_icon, null, null, null);
		backButton.setText(resourceHelper.getString("ge_deep_task"));
		TextStyler.getInstance().styleButton(context, backButton);
		signListView = (ExpandableListView) resourceHelper.findView(rootView, "lv_deep_sign");
		signListView.setChildDivider(resourceHelper.getDrawable("ge_divider"));
		signListView.setDivider(resourceHelper.getDrawable("ge_divider"));
		normalTaskButton = (Button) resourceHelper.findView(rootView, "btn_go_normal_task");
		normalTaskButton.setBackgroundDrawable(resourceHelper.getDrawable("ge_green_button_style"));
		normalTaskButton.setText(resourceHelper.getString("ge_normal_task"));
		TextStyler.getInstance().styleButton(context, normalTaskButton);
		ImageView scoreIcon = (ImageView) resourceHelper.findView(rootView, "iv_deep_task_score");
		scoreIcon.setImageDrawable(resourceHelper.getDrawable("ge_ab_jifen"));
		ImageView noneTask = (ImageView) resourceHelper.findView(rootView, "iv_none_task");
		noneTask.setImageDrawable(resourceHelper.getDrawable("ge_scollwall_nocontent"));
		ImageView loading = (ImageView) ResourceHelper.getInstance(context).findView(loadingLayout, "iv_loading");
		// Builds a looping spinner from five frames of 150 ms each, one full cycle every 750 ms.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading"), 150);
		animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading1"), 150);
		animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading2"), 150);
		animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading3"), 150);
		animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading4"), 150);
		animationDrawable.setOneShot(false);
		loading.setBackgroundDrawable(animationDrawable);
		animationDrawable.start();
		// Called last, after every view field it uses has been assigned.
		bindClickListeners();
	}

	/**
	 * 加载签到数据
	 */
	final void loadSignData() {
		// Shows the spinner and hides the list before the background tasks report back.
		loadingLayout.setVisibility(View.VISIBLE);
		signListView.setVisibility(View.GONE);
		loadScore();
		// Both loads go through TaskExecutor, and this method does not wait for either one.
		TaskExecutor.getInstance().execute(new AttendanceLoadTask(this));
	}

	/**
	 * 事件绑定
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		errorText.setOnClickListener(this);
		normalTaskButton.setOnClickListener(this);
	}

	/**
	 * Takes every stored app row with score_state "0" and score_type "1" (1 being the deep-task
	 * type set in parseDeepTaskJson) and records each package name once in SOFT_CANT_GET_SIGN.
	 * Packages already present are skipped, a null map skips every row, and any exception is only
	 * logged.
	 */
	final void markUnsignedApps() {
		try {
			List softList = DataBaseProvider.getDataBaseApi(context).select(
					"score_state=? and score_type=?",
					new String[] { "0", "1" });
			if (softList != null && softList.size() > 0) {
				for (int i = 0; i < softList.size(); i++) {
					String pack = ((DevAdsVo) softList.get(i)).getSoftPack();
					// The numeric app id is turned into a string only for the log line.
					String softId = ((DevAdsVo) softList.get(i)).getSoftID() + "";
					if (DevConstants.SOFT_CANT_GET_SIGN != null) {
						if (!DevConstants.SOFT_CANT_GET_SIGN.containsKey(pack)) {
							DevConstants.SOFT_CANT_GET_SIGN.put(pack, pack);
							Logger.log("DevFuns", "未能成功签到的应用是：" + pack + " appid:" + softId);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logException("DevFuns", e);
		}
	}

	private void loadScore() {
		TaskExecutor.getInstance().execute(new ScoreLoadTask(this));
	}

	/**
	 * 刷新适配器
	 */
	final void refreshAdapter() {
		// Each load replaces dataList, so the adapter is built on the new list and the groups are
		// expanded again.
		if (signListView != null) {
			adapter = new DeepSignAdapter(context, dataList, handler);
			signListView.setAdapter(adapter);
			// A non-empty list is shown with every group expanded, for example three apps expand
			// groups 0, 1 and 2. A null or empty list shows the error text, not the empty view.
			if (dataList != null && dataList.size() > 0) {
				showSignList();
				for (int i = 0; i < dataList.size(); i++) {
					signListView.expandGroup(i);
				}
			} else {
				showError();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示签到列表视图
	 */
	private void showSignList() {
		signListView.setVisibility(View.VISIBLE);
		noneTaskLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
	}

	/**
	 * 显示加载视图
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		signListView.setVisibility(View.GONE);
	}

	/**
	 * 显示错误视图
	 */
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.VISIBLE);
		signListView.setVisibility(View.GONE);
	}

	/**
	 * 显示空视图
	 */
	final void showEmpty() {
		// The only view state that makes noneTaskLayout visible; the other states hide it or leave
		// it as it is.
		noneTaskLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		signListView.setVisibility(View.GONE);
	}

	/**
	 * 资源释放
	 */
	private void releaseResources() {
		// The list is cleared and then dropped, so a later refreshAdapter would treat it as empty.
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (adapter != null) {
			adapter.unregisterListeners();
		}
	}

	/**
	 * 注册签到广播
	 */
	private void registerSignReceiver() {
		// Listens only for the "cn.android.vip.signsuccess" action and keeps a reference to this
		// activity.
		receiver = new SignReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.android.vip.signsuccess");
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Cleanup runs in finish and again in onDestroy, so leaving by system destruction also
	 * unregisters the receiver; a second run finds nothing left to release.
	 */
	@Override
	public void finish() {
		super.finish();
		releaseResources();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onClick(View v) {
		// Both the back button and the normal-task button simply close this screen.
		if (v == backButton) {
			finish();
		} else if (v == errorText) {
			// Tapping the error text retries the load: it shows the loading view and starts both
			// tasks again.
			showLoading();
			loadSignData();
		} else if (v == normalTaskButton) {
			finish();
		}
	}

	/**
	 * 解析深度任务json
	 */
	final void parseDeepTaskJson(String json) {
		// Sends message 2 when at least one app was parsed, 4 when sign_status is "0" or data is
		// empty, and 3 when status is not "1" or anything throws.
		try {
			JSONObject jo = new JSONObject(json);
			// Only the string "1" counts as success; any other value logs the server's message and
			// sends 3.
			String status = jo.getString("status");
			if (status != null && "1".equals(status)) {
				String sign_status = jo.getString("sign_status");
				if (sign_status == null || !"0".equals(sign_status)) {
					// A new list replaces dataList on each successful parse rather than adding to
					// the old one.
					dataList = new ArrayList();
					// data is an object keyed "1" to "n" rather than an array, so three entries
					// are read as keys "1", "2" and "3". A gap in the numbering makes getString
					// throw, which ends in message 3.
					JSONObject data = new JSONObject(jo.getString("data"));
					int size = data.length();
					for (int j = 1; j <= size; j++) {
						// Each entry is fetched as a string and parsed again, so it must be a JSON
						// object.
						JSONObject softJo = new JSONObject(data.getString(j + ""));
						DevAdsVo vo = new DevAdsVo();
						vo.setInstalled(softJo.getInt("install"));
						vo.setSoftName(softJo.getString("title"));
						vo.setSoftBtnActi(softJo.getString("sendtype"));
						vo.setSoftID(softJo.getInt("appid"));
						vo.setSoftDown(softJo.getString("download"));
						vo.setSoftIconUrl(softJo.getString("logo"));
						vo.setSoftPack(softJo.getString("packagename"));
						vo.setSoftScore(softJo.getString("egg"));
						vo.setSoftRecomment(softJo.getString("recommend"));
						vo.setSignType(softJo.getInt("is_sign")); // 签到标记
						// Marks the row as a deep task, which is the score_type value that
						// markUnsignedApps later selects.
						vo.setScoreType(1);// 类型为深度任务标记
						List list = new ArrayList();
						// signinfo is parsed from its string form. signid, signday and signname
						// are optional, but a missing signmsg, signinterval, signmark or egg
						// throws and fails the whole parse.
						JSONArray jsonArray = new JSONArray(softJo.getString("signinfo"));
						int signSize = jsonArray.length();
						for (int i = 0; i < signSize; i++) {
							JSONObject signInfo = new JSONObject(jsonArray.getString(i));
							DevDeepSignVo signVo = new DevDeepSignVo();
							if (signInfo.has("signid"))
								signVo.setSignid(Integer.valueOf(signInfo.getString("signid")));
							if (signInfo.has("signday"))
								signVo.setSignDay(signInfo.getString("signday"));
							if (signInfo.has("signname"))
								signVo.setGetScoreType(signInfo.getString("signname"));
							signVo.setSignMsg(signInfo.getString("signmsg"));
							signVo.setSignInterval(signInfo.getInt("signinterval"));
							signVo.setSignMark(signInfo.getInt("signmark"));
							signVo.setSignEgg(signInfo.getInt("egg"));
							list.add(signVo);
						}
						vo.setDeepSignList(list);
						dataList.add(vo);
					}
				} else {
					handler.sendEmptyMessage(4);
					return;
				}
				// Reached only from the branch that built the list; an empty data object leaves
				// the list empty and sends 4.
				if (dataList != null && dataList.size() > 0) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(4);
				}
			} else {
				String message = jo.getString("message");
				Logger.log("ScoreDeepTaskAcitivty", message);
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			Logger.logException("ScoreDeepTaskActivity", e);
			handler.sendEmptyMessage(3);
		}
	}

}
