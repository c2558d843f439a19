/*
 * Score wall screen with three tabbed pages inside a pull-to-refresh view. onCreate builds the
 * tabs and the three ScrollWallContent pages, starts the score fetch through ScoreFetchTask and
 * registers a receiver for score and task broadcasts. Swiping between pages moves the tab bar and
 * posts a what 0 message carrying the page index to ScoreWallHandler. refreshPage then reloads the
 * matching page. The static caches and current page index are shared with other classes and are
 * cleared when the activity is destroyed.
 */
package com.ralvelio.seven.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelio.seven.ui.view.MyHorizontalScrollView;
import com.ralvelio.seven.ui.view.PullToRefreshView;
import com.ralvelio.seven.ui.view.ScrollLayout;
import com.ralvelio.seven.ui.view.ScrollLayout.ZDYOnScreenChangeListener;
import com.ralvelio.seven.ui.view.ScrollWallContent;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分墙
 */
public class ScoreWallActivity extends Activity implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,ZDYOnScreenChangeListener {
	Context context =null;
	Handler handler=null;
	private BroadcastReceiver receiver =null;
	
	private View rootView=null;//布局根view

	/**
	 * Public static lists that outlive any single activity; releaseResources clears them and then
	 * sets all three to null in onDestroy.
	 */
	public static List<DevAdsVo> cachedItemsA = new ArrayList<DevAdsVo>();
	public static List<DevAdsVo> cachedItemsB = new ArrayList<DevAdsVo>();
	public static List<DevAdsVo> cachedItemsC = new ArrayList<DevAdsVo>();
	/**
	 * Static index of the visible page, from 0 to 2; only selectPage writes it in this class.
	 */
	public static int currentPage=0;//当前展示第几页，总共三
	public static boolean isFirstLoad =false;
	PullToRefreshView pullRefreshView = null;//下拉刷新视图
	private MyHorizontalScrollView tabScrollView=null;
	private ScrollLayout scrollLayout=null;
	private ScrollWallContent firstPage=null;
	private ScrollWallContent secondPage=null;
	private ScrollWallContent thirdPage=null;
	
	private TextView deepTaskText=null;
	TextView deepTaskNumText=null;
	TextView scoreText=null;
	private ImageView backButton=null;
	

    private Resources resources = null;
    
	private ResourceHelper resourceUtil =null;//资源文件管理类
	/**
	 * Built when the activity is constructed and passed to all three pages, which call it when
	 * their lists finish loading.
	 */
	private onLoadFinishListener loadFinishListener =new ScoreWallLoadFinishListener(this);
 
	
	
	/**
	 * 释放资源
	 */
	private void releaseResources(){

		if(receiver!=null){
			// Unregisters through context, which always points to this activity.
			context.unregisterReceiver(receiver);
			receiver=null;
		}
		
		if (cachedItemsB!=null) {
			cachedItemsB.clear();
			cachedItemsB=null;
		}
		
		if (cachedItemsC!=null) {
			cachedItemsC.clear();
			cachedItemsC=null;
		}
		
		if (cachedItemsA!=null) {
			cachedItemsA.clear();
			cachedItemsA=null;
		}
		System.gc();
	}
	
  
	/**
	 * 切换到指定页
	 */
	final void selectPage(int current){
		// currentPage is updated even when no scroll is needed. A screen change reported by the
		// layout itself finds it already on that screen, so it is not scrolled again.
		currentPage=current;
		if (current!=scrollLayout.getCurrentScreen()) {
			scrollLayout.scrollToScreen(current);
			Logger.debug("ScoreWall", "position :　"+current);
		}
	}
	
	/**
	 * 根据传入参数来判断是否要重新加载页面
	 * @param msg	对应页面的编号
	 * @param forceReload	是否强制刷新
	 */
	final void refreshPage(Message msg,boolean forceReload){
		int id = msg.arg1;
		// The flag is static on ScrollWallContent and is set before the chosen page refreshes. An
		// id outside 0 to 2 only sets the flag.
		ScrollWallContent.forceReload = forceReload;
		switch (id) {
		case 0:
			firstPage.refresh();
			break;
		case 1:
			secondPage.refresh();
			break;
		case 2:
			thirdPage.refresh();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化本布局，包括tab和滚动页
	 */
	private void initViews(){
		RelativeLayout iv_blueBg = (RelativeLayout) resourceUtil.getView(rootView, "ra_scorewall_top");
		iv_blueBg.setBackgroundColor(resourceUtil.getColor("ge_blue_mormal"));
        ImageView iv_jifen=(ImageView)resourceUtil.getView(rootView,"iv_scorewall_jifen");
        iv_jifen.setContentDescription(resourceUtil.getString("app_name"));
        iv_jifen.setBackgroundDrawable(resourceUtil.getDrawable("ge_ab_jifen"));
        
		ImageView iv_prompt=(ImageView)resourceUtil.getView(rootView,"iv_deep_task_prompt");
		iv_prompt.setBackgroundDrawable(resourceUtil.getDrawable("ge_ab_prompt"));
		
        deepTaskText=(TextView)resourceUtil.getView(rootView,"tv_scorewall_deep_runnable");
        deepTaskText.setText(resourceUtil.getString("ge_deep_task"));
        TextStyler.getInstance().applyDeepTaskStyle(context, deepTaskText);
        
        deepTaskNumText=(TextView)resourceUtil.getView(rootView,"tv_deep_task_num");
        TextStyler.getInstance().applyStyle(this, deepTaskNumText);
        
        scoreText=(TextView)resourceUtil.getView(rootView,"tv_scorewall_score");
        TextStyler.getInstance().applyWallScoreStyle(this, scoreText);
        
        backButton=(ImageView)resourceUtil.getView(rootView,"iv_scorewall_back");
        backButton.setContentDescription(resourceUtil.getString("app_name"));
        backButton.setBackgroundDrawable(resourceUtil.getDrawable("ge_ab_close"));
        // With point offers disabled the score text is hidden, though its long-click listener is
        // still attached.
        if (!AdsManager.pointOfferEnabled) {
        	scoreText.setVisibility(View.GONE);
		}
   
        
        pullRefreshView = (PullToRefreshView) resourceUtil.getView(rootView, "pull_view");
        pullRefreshView.setBackgroundColor(resourceUtil.getColor("ge_blue_mormal"));
        pullRefreshView.init(context);
        pullRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
        
    	// The tab bar is added to pullRefreshView before the pages. setListeners has to come after
    	// both, because scrollLayout does not exist until initScrollLayout runs.
    	initTabs();
    	initScrollLayout();
        
        setListeners();
	}
	
	
	/**
	 * 注册广播接收器，处理积分变化
	 */
	private void registerReceivers(){
		receiver = new ScoreWallReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The receiver handles five actions: task, score change, score success, score error and
		// sign success.
		filter.addAction("cn.android.get.task");
		filter.addAction("cn.android.change.score");
		filter.addAction("cn.android.get_score_success");
		filter.addAction("cn.android.get_score_error");
		filter.addAction("cn.android.vip.signsuccess");
		context.registerReceiver(receiver, filter);
	}
	
	/**
	 * 初始滚动页，
	 */
	private void initScrollLayout(){
		scrollLayout = new ScrollLayout(context);

		int color = resourceUtil.getColor("ge_gray_litle");
		scrollLayout.setBackgroundColor(color);
		
		firstPage = new ScrollWallContent(context,0,loadFinishListener );
		scrollLayout.addView(firstPage);
		
		secondPage = new ScrollWallContent(context,1, loadFinishListener);
		scrollLayout.addView(secondPage);
		
		thirdPage = new ScrollWallContent(context,2, loadFinishListener);
		scrollLayout.addView(thirdPage);
		
		pullRefreshView.addView(scrollLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		//默认选中
		selectPage(0);
		
		//初始第一页
		firstPage.refresh();
	}
	
	/**
	 * 
	 * 初始化tab
	 */
	private void initTabs(){
		tabScrollView=new MyHorizontalScrollView(context);
		
		List tabs = new ArrayList();
		tabs.add("今日推荐");
		tabs.add("热门应用");
		tabs.add("热门游戏");
		tabScrollView.setTabs(tabs, new ActionBarClickListener(this));
		pullRefreshView.addView(tabScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Starting the score fetch from initTabs means it begins before the pages exist.
		loadScoreData();
	}
	
	final void loadScoreData(){
		// The fetch runs on the shared TaskExecutor, keeping network work off the main thread.
		TaskExecutor.getInstance().execute(new ScoreFetchTask(this));
	}
	
	private void setListeners(){

        
		scrollLayout.setOnScreenChangeListener(this);//切换tab
		scrollLayout.setOnTouchListener(this);//触摸事件
		deepTaskText.setOnClickListener(this);//深度任务
		backButton.setOnClickListener(this);//back button

		scoreText.setOnLongClickListener(this);//积分显示区
	}
	
	
	@Override
	public void OnScreenChange(int newScreen, int action, Boolean single,
			int lastScreen) {
		selectPage(newScreen);
		//设置view滚动
		tabScrollView.selectTab(newScreen, false);
		// arg1 carries the new page index, the same field refreshPage reads to pick a page.
		Message msg = Message.obtain();
		msg.what =0;
		msg.arg1=newScreen;
		handler.sendMessage(msg);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v==deepTaskText) {//深度任务
			startActivity(new Intent(context, ScoreDeepTaskActivity.class));
		}else if (v==backButton) {//返回
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		
		resourceUtil = ResourceHelper.getInstance(this);
		rootView=resourceUtil.getView(this, "mobile7_ge_scorewall");
		rootView.setBackgroundColor(resourceUtil.getColor("ge_gray_litle"));
		
		
		setContentView(rootView); 
		context=this;
		// The handler must exist before initViews wires up the layout, because OnScreenChange
		// posts to it.
		handler =  new ScoreWallHandler(this);
		initViews();
		registerReceivers();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resources are released only here, not in finish.
		releaseResources();
	}
	
	@Override
	public boolean onLongClick(View view) {
		if (view==scoreText) {
			String uid = AppListCache.getInstance().getUid(context);
			String myChannel = AppListCache.getInstance().getChannel(context);
			String payChannel = AppListCache.getInstance().getPayChannel();
			// The long press shows the user id, both channels and fixed version text in a toast.
			Toast.makeText(context, "uid:"+uid+"\t"
			+" myChannel:"+myChannel+"\t"
			+" payChannel:"+payChannel+"\t"
			+"myVersionName:2.1\t"
					+"myVersionCode:15", Toast.LENGTH_LONG).show();
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		context=this;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false so ScrollLayout still processes every touch itself.
		return false;
	}

	/**
	 * Callback each ScrollWallContent page calls when its list finishes loading;
	 * ScoreWallLoadFinishListener implements it for this activity.
	 */
	public interface onLoadFinishListener{
		
		/**
		 * 列表加载完毕回调方法
		 */
		void onLoadingFinish();

	}

}
