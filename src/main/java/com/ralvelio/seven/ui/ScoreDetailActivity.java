/*
 * Detail screen for one ad. onCreate reads the ad from the intent, looks views up by resource
 * name, binds name, icon and button labels, then fetches the full details on a worker through
 * DetailDataLoader. showDetail and showError are package-visible so other classes in this package
 * can fill in the screen or switch it to the error state. Button taps either launch an installed
 * app or start a download through MyDownloadManager, which reports back through downloadListener.
 * The listener and the broadcast receiver are released in releaseResources.
 */
package com.ralvelio.seven.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.DataBaseApi;
import com.ralvelio.seven.business.impl.AsyncImageApiImpl;
import com.ralvelio.seven.business.api.DataBaseProvider;
import com.ralvelio.seven.ui.adapter.SignAdapter;
import com.ralvelio.seven.ui.view.RoundProgressBar;
import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.DevInstallGetter;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.MyDownloadManager;
import com.ralvelio.seven.util.MyDownloadManager.MyPregressUpdateListener;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.util.TextStyler;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.List;

/**
 * 详情页
 */
public class ScoreDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Assigned in onCreate before initData and again in onResume; the loader, image helpers and
	 * download manager all receive this context.
	 */
	Context context =null;
	private View rootView=null;
	private RelativeLayout loadingLayout=null;
    private RelativeLayout introduceLayout=null;
    private RelativeLayout topContentLayout = null;
    private RelativeLayout contentLayout = null;
    private RelativeLayout contentInfoLayout = null;
    private RelativeLayout bottomLayout = null;
    private LinearLayout deviderLayout;
    private LinearLayout deviderRightLayout = null;
	private ScrollView scrollView=null;
	
	private ImageView logoView;//软件logo
	private TextView scoreText=null;
	private TextView titleText=null;//软件标题
	private TextView downCountText=null;
	
	private TextView errorText;//加载出错提示文字
	private TextView detailTitleText;
	private TextView typeText=null;//软件类型
	private TextView sizeText=null;//软件大小
	
	private TextView introduceText=null;//软件介绍文字
	/**
	 * Package-visible, unlike most views here, so other classes in this package can update the
	 * speed text.
	 */
	TextView downSpeedText=null;//下载速度
	private TextView companyText = null;
	
	private TextView remindText = null;
	private TextView safeText = null;
	private ImageView moreImage=null;
	
	
	private Button backButton=null;
	/**
	 * Exactly two slots; showScreenshots fills them by index and leaves any extra URLs unused.
	 */
	private ImageView[] screenshots = new ImageView[2];
	
	/**
	 * The progress bar and both buttons are package-visible so other classes in this package can
	 * update them.
	 */
	RoundProgressBar downloadProgress=null;
	Button downButton=null;
	Button startButton=null;
	private ListView stepsList = null;
	private SignAdapter stepAdapter = null;
	
    DataBaseApi dataBaseApi = null;
	/**
	 * A ScoreDetailHandler built in initData, before the receiver is registered and before any
	 * loading starts.
	 */
	Handler handler=null;
	/**
	 * Raw list of sign steps; showDetail reads its size and hands it to SignAdapter, so it must be
	 * set before showDetail runs. releaseResources clears it and sets it back to null.
	 */
	List dataList = null;
	/**
	 * Set only from the intent in initData; almost every later step reads it.
	 */
	DevAdsVo adData = null;

	/**
	 * Always holds the AsyncImageApiImpl instance after initData, which showScreenshots relies on
	 * when it casts it.
	 */
	private AsyncImageApi imageLoader = null;//显示截图
	
	private  ScoreDetailReceiver receiver = null;
	private ResourceHelper resourceUtil = null;
	
	/**
	 * 从intent读取广告数据并注册广播
	 */
	private void initData(){
		handler = new ScoreDetailHandler(this);
		dataBaseApi = DataBaseProvider.getDataBaseApi(context);
		imageLoader = AsyncImageApiImpl.getInstance(context);
		// The ad record comes only from the "ad" serializable extra. It may be null here; onCreate
		// then closes the screen.
		adData = (DevAdsVo) getIntent().getSerializableExtra("ad");
		
		// The receiver listens for the two score result broadcasts for as long as this screen
		// lives. releaseResources unregisters it when finish is called or the screen is destroyed.
		receiver = new ScoreDetailReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.android.get_score_success");
		filter.addAction("cn.android.get_score_error");
		registerReceiver(receiver, filter);
	}
	/**
	 * 初始化本布局控件
	 */
	private void initViews(){
		// Every view is looked up by its resource name through resourceUtil, searching either the
		// whole rootView or only the scrollView subtree.
		RelativeLayout iv_blueBg = (RelativeLayout) resourceUtil.getView(rootView, "ra_detail_top_item");
		iv_blueBg.setBackgroundColor(resourceUtil.getColor("ge_blue_mormal"));
		
		
		scrollView=(ScrollView)resourceUtil.getView(rootView,"sv_content");
		topContentLayout=(RelativeLayout)resourceUtil.getView(scrollView,"ra_detail_top_content");
		topContentLayout.setBackgroundColor(resourceUtil.getColor("ge_blue_mormal"));
		
		contentLayout=(RelativeLayout)resourceUtil.getView(scrollView,"ra_detail_content");
		contentLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_bg"));
		
		contentInfoLayout=(RelativeLayout)resourceUtil.getView(scrollView,"ra_detail_content_info");
		contentInfoLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_bg"));
		
		loadingLayout=(RelativeLayout)resourceUtil.getView(rootView,"ra_loading");
		
		introduceLayout=(RelativeLayout)resourceUtil.getView(rootView,"ra_detail_introduce");
		introduceLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_bg"));
		
		bottomLayout=(RelativeLayout)resourceUtil.getView(scrollView,"ra_detail_bottom");
		bottomLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_bg"));
        
        downloadProgress = (RoundProgressBar) resourceUtil.getView(rootView, "progress_down_precent");
        downButton=(Button)resourceUtil.getView(rootView,"btn_detail_down");
        downButton.setBackgroundDrawable(resourceUtil.getDrawable("ge_green_button_style"));
        TextStyler.getInstance().applyStyle(context, downButton);
        
        startButton=(Button)resourceUtil.getView(rootView,"btn_start_down");
        startButton.setBackgroundDrawable(resourceUtil.getDrawable("ge_green_button_style"));
        TextStyler.getInstance().applyStartStyle(context, startButton);
        
		
		backButton=(Button)resourceUtil.getView(rootView,"btn_detail_back");
		Drawable btnDrawable = resourceUtil.getDrawable("ge_ab_back");
        btnDrawable.setBounds(0, 0, btnDrawable.getMinimumWidth(), btnDrawable.getMinimumHeight());
        backButton.setCompoundDrawables(btnDrawable, null, null, null);
		TextStyler.getInstance().applyPlainStyle(context, backButton);
		
		logoView=(ImageView)resourceUtil.getView(rootView,"iv_detail_logo");
		logoView.setImageDrawable(resourceUtil.getDrawable("ge_icon"));

		moreImage= (ImageView) resourceUtil.getView(scrollView,"iv_detail_more");
		moreImage.setBackgroundDrawable(resourceUtil.getDrawable("ge_iv_more"));
        screenshots[0]=(ImageView)resourceUtil.getView(rootView,"iv_detail_img_one");
        screenshots[0].setBackgroundDrawable(resourceUtil.getDrawable("ge_loading"));
        screenshots[1]=(ImageView)resourceUtil.getView(rootView,"iv_detail_img_two");
        screenshots[1].setBackgroundDrawable(resourceUtil.getDrawable("ge_loading"));
        
		detailTitleText = (TextView) resourceUtil.getView(scrollView, "tv_detail_title");
		TextStyler.getInstance().applyTitleStyle(context, detailTitleText);
		
		errorText=(TextView)resourceUtil.getView(rootView,"tv_error");
		errorText.setText(resourceUtil.getString("ge_ad_load_error"));
		TextStyler.getInstance().applyErrorStyle(context, errorText);
		
		// Uses the same resource name as detailTitleText, but this lookup searches from rootView
		// rather than scrollView.
		titleText=(TextView)resourceUtil.getView(rootView,"tv_detail_title");
		
		downCountText=(TextView)resourceUtil.getView(rootView,"tv_detail_down_count");
		TextStyler.getInstance().applyPlainStyle(context, downCountText);
		
		scoreText=(TextView)resourceUtil.getView(rootView,"tv_detail_score");
		TextStyler.getInstance().applyScoreStyle(context, scoreText);
		
		sizeText=(TextView)resourceUtil.getView(rootView,"tv_detail_app_size");
		TextStyler.getInstance().applyPlainStyle(context, sizeText);
		
		typeText=(TextView)resourceUtil.getView(rootView,"tv_detail_type");
		TextStyler.getInstance().applyPlainStyle(context, typeText);
		
		companyText = (TextView) resourceUtil.getView(rootView, "tv_app_company");
		TextStyler.getInstance().applyPlainStyle(context, companyText);
		
		introduceText=(TextView)resourceUtil.getView(rootView,"tv_detail_introduce");
		TextStyler.getInstance().applyIntroStyle(context, introduceText);
		
		downSpeedText=(TextView)resourceUtil.getView(rootView,"tv_detail_down_speed");
		TextStyler.getInstance().applySpeedStyle(context, downSpeedText);
		
		remindText = (TextView) resourceUtil.getView(scrollView, "tv_detail_remind");
		TextStyler.getInstance().applyPlainStyle(context, remindText);
		remindText.setText(resourceUtil.getString("ge_deep_task_remind"));
		
		safeText = (TextView) resourceUtil.getView(scrollView, "tv_detail_360");
		safeText.setText(resourceUtil.getString("ge_safe"));
        
        Drawable safe360 = resourceUtil.getDrawable("ge_iv_360safe");
        // Bounds must be set before setCompoundDrawables or the drawable is not drawn.
        safe360.setBounds(0, 0, safe360.getMinimumWidth(), safe360.getMinimumHeight());
		safeText.setCompoundDrawables(safe360, null, null, null);
		TextStyler.getInstance().applyPlainStyle(context, safeText);
		
		TextView xxText = (TextView) resourceUtil.getView(scrollView, "tv_xx");
		TextStyler.getInstance().applyPlainStyle(context, xxText);
		deviderLayout=(LinearLayout) resourceUtil.getView(scrollView,"la_detail_devider");
		deviderLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_detail_line"));
		deviderRightLayout = (LinearLayout) resourceUtil.getView(scrollView, "la_detail_devider_right");
		deviderRightLayout.setBackgroundDrawable(resourceUtil.getDrawable("ge_detail_line"));
		
        stepsList=(ListView)resourceUtil.getView(rootView,"lv_detail_sign_step");
        
        // Builds the loading spinner in code: five frames of 150 ms each, repeating every 750 ms
        // because setOneShot is false.
        ImageView iv_loading=(ImageView) ResourceHelper.getInstance(context).getView(loadingLayout, "iv_loading");
        AnimationDrawable animationDrawable=new AnimationDrawable();
        animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading"), 150);
        animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading1"), 150);
        animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading2"), 150);
        animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading3"), 150);
        animationDrawable.addFrame(ResourceHelper.getInstance(context).getDrawable("ge_loading4"), 150);
		animationDrawable.setOneShot(false);
		iv_loading.setBackgroundDrawable(animationDrawable);  
		animationDrawable.start(); 
	}
	
	/**
	 * 绑定软件的信息到控件
	 */
	private void bindAdInfo(){
		// Returns with the labels untouched when there is no ad, no name or no button label.
		if (adData==null) return;
		if (adData.getSoftName()==null||adData.getSoftBtnActi()==null) return;
		// Sign type 0 with sign mark 3 is treated as already installed, so both buttons read "run"
		// instead of the server's label.
		if(adData.getSignType()==0&&adData.getSignmark()==3){//已安装
			downButton.setText("运行");
			startButton.setText("运行");
		}else{
			downButton.setText(adData.getSoftBtnActi()==null?"注册":adData.getSoftBtnActi());
			startButton.setText(adData.getSoftBtnActi()==null?"注册":adData.getSoftBtnActi());
		}
		backButton.setText(adData.getSoftName());

		
		
		// The icon loads asynchronously into logoView, and the list default logo options are used
		// until it arrives.
		AsyncImageApiImpl imgApi = AsyncImageApiImpl.getInstance(context);
		imgApi.displayImage(adData.getSoftIconUrl(), logoView, imgApi.getDisplayOptions("list_defaultlogo"));
		
	}
	

	/**
	 * 注册下载进度监听
	 */
	private void registerDownloadListener(){
		// Registered with the full ad object, while releaseResources removes it by the soft id as
		// a string.
		MyDownloadManager.getInstance().registerListener(downloadListener, adData);
	}
	
	private void setClickListeners(){
		backButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        errorText.setOnClickListener(this);
	}

	/**
	 * 加载详情数据
	 */
	private void loadDetailData(){
		
		// Hides the error text and shows the spinner, so a retry started from the error text
		// starts from a clean state.
		showLoading();//加载数据中…

		// The network request runs on the shared TaskExecutor so it stays off the main thread.
		TaskExecutor.getInstance().execute(new DetailDataLoader(this));
	}
	
	
	/**
	 * Called from finish, after super.finish, and again from onDestroy. The receiver is unregistered
	 * once and then dropped. The download listener is removed using the soft id as a string.
	 */
	private void releaseResources() {
		if (dataList!=null) {
			dataList.clear();
			dataList = null;
		}
		
		if (stepAdapter!=null) {
			stepAdapter = null;
		}
		
        if (receiver!=null) {
        	// Unregistering the same receiver twice makes Android throw IllegalArgumentException.
        	// Setting the field to null makes the second call, from onDestroy, skip this step.
        	unregisterReceiver(receiver);
        	receiver = null;
		}
		
        // This also runs when onCreate finishes early with no ad, so the null check keeps that
        // path from reaching the download manager.
        if (adData!=null) {
        	MyDownloadManager.getInstance().unregisterListener(downloadListener,
        			String.valueOf(adData.getSoftID()));
        }
        
	}
	/**
	 * Created by a field initializer, so it already exists before onCreate hands it to
	 * registerDownloadListener.
	 */
	MyPregressUpdateListener downloadListener = new DownloadProgressListener(
			this);
	/**
	 * 
	 * 显示积分详细页
	 */
	final void showDetail(){
		// Every text field below is hidden (GONE) when its value is null, empty or the
		// literal "null" string the server can send.
		String scoreUnit= DeviceInfoUtil.getInstance(context).getScoreUnit(context);		
		// A size starting with "0." is hidden as well, so "0.8" shows nothing while "12.5" shows
		// "12.5M".
		if (adData.getSoftSize()==null||adData.getSoftSize().equals("null")||adData.getSoftSize().equals("")||adData.getSoftSize().startsWith("0.")) {
			sizeText.setVisibility(View.GONE);
		}else {
			sizeText.setText(adData.getSoftSize()+"M");
		}
		
		if (adData.getSoftProperty()==null||adData.getSoftProperty().equals("")||adData.getSoftProperty().equals("null")) {
			typeText.setVisibility(View.GONE);
		}else {
			typeText.setText(adData.getSoftProperty());
		}

		
		if (adData.getSoftName()==null||adData.getSoftName().equals("")||adData.getSoftName().equals("null")) {
			titleText.setVisibility(View.GONE);
		}else {
			titleText.setText(adData.getSoftName());
		}

		// The back button doubles as the title bar, so it repeats the name when the name is
		// usable.
		if(adData.getSoftName()!=null&&(!adData.getSoftName().equals(""))&&(!adData.getSoftName().equals("null"))){
			backButton.setText(adData.getSoftName());
		}
		
		if (adData.getSoftDownCount()==null||adData.getSoftDownCount().equals("")||adData.getSoftDownCount().equals("null")) {
			downCountText.setVisibility(View.GONE);
		}else {
			downCountText.setText(adData.getSoftDownCount()+"人下载");
		}
		
		
		// Any score starting with "0" is hidden, which covers both "0" and values like "05". Other
		// values must parse as an integer, or Integer.valueOf throws NumberFormatException.
		if (adData.getSoftScore()==null||adData.getSoftScore().equals("")||adData.getSoftScore().startsWith("0")||adData.getSoftScore().equals("null")) {
			scoreText.setVisibility(View.GONE);
		}else {
			int pointAwardTemp = Integer.valueOf(adData.getSoftScore());
			// The base score is scaled by the device score rate and truncated to an int. For
			// example, "100" at a rate of 1.5 becomes 150, and the text reads "送150" followed by
			// the score unit.
			int pointAward =(int)(pointAwardTemp*DeviceInfoUtil.getInstance(context).getScoreRate(context));
			scoreText.setText("送"+pointAward+scoreUnit);
		}
		
		
		if (adData.getSoftRecomment()==null||adData.getSoftRecomment().equals("")||adData.getSoftRecomment().equals("null")) {
			introduceLayout.setVisibility(View.GONE);
		}else{
			introduceText.setText(adData.getSoftRecomment());
		}
		
		if (adData.getSoftCompany()==null||adData.getSoftCompany().equals("")||adData.getSoftCompany().equals("null")) {
			companyText.setVisibility(View.GONE);
		}else{
			companyText.setText(adData.getSoftCompany());
		}

		showScreenshots();
		int height = 0;
		// Gives the list a fixed height of 30 dp per step, so four steps take 120 dp converted to
		// pixels. An empty list gets a height of 0.
		if (dataList.size() == 1) {
			height = DensityUtil.dipToPx(context, 30);
		} else {
			height = dataList.size() * DensityUtil.dipToPx(context, 30);
		}
		LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		params.bottomMargin = DensityUtil.dipToPx(context, 5);
		stepsList.setLayoutParams(params);
		stepsList.invalidate();
		stepsList.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		// The adapter is built once around dataList; later calls only notify it, so it keeps
		// showing whatever that list holds.
		if (stepAdapter == null) {
			stepAdapter = new SignAdapter(context, dataList);
			stepsList.setAdapter(stepAdapter);
		}
		stepAdapter.notifyDataSetChanged();
		
	}
	
	private void showScreenshots() {
		// Each URL index is matched to the same index in the two-element screenshots array; URLs
		// beyond the second are not shown.
		String[] softDiyImageUrls = adData.getSoftDiyImageUrl();
		if (softDiyImageUrls == null || softDiyImageUrls.length <= 0) return ;
		
		for (int i = 0; i < softDiyImageUrls.length && i < screenshots.length; i++) {
			String url = softDiyImageUrls[i];
			ImageView currImage = screenshots[i];
			
			// The AsyncImageApiImpl cast matches the instance stored in initData.
			imageLoader.displayImage(url, currImage, ((AsyncImageApiImpl) imageLoader).getDisplayOptions("list_defaultlogo"));
		}
	}

	/**
	 * 显示出错的提示文字
	 */
	final void showError(){
		errorText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示数据加载中…
	 */
	private void showLoading(){
    	errorText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 启动或下载应用
	 */

	private void startOrDownloadApp() {
		// These flags are written before either branch, so both launching and downloading see mini
		// style 1, ad type 1 and score type 0.
		AdsManager.miniStyle =1;
		adData.setAd_type(1);
		adData.setScoreType(0);
		if (DevInstallGetter.isInstall(context,adData)) {
			Logger.debug("DevFuns", "此软件已安装，直接进入");
			try {
				// Score can be earned when sign type is 1 with sign mark 1, or when sign mark is
				// 2, 4 or 5. Only then is the mark-installed task started, on a plain new thread.
				if ((adData.getSignType()==1&&adData.getSignmark()==1) || adData.getSignmark()==4 || adData.getSignmark() == 5
						||adData.getSignmark() == 2) {
					Logger.debug("ScoreDetailActivity", "此应用可获取积分");	
					new Thread(new MarkInstalledTask(this)).start();
				}else{
				Logger.debug("DevFuns", "此软件还不到签到时间，不去服务器请求");
				}
				// An exception from the launch intent lookup or from starting the activity is
				// caught and logged, and the method still returns without downloading.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(adData.getSoftPack());
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.error("ScoreDetailActivity", e);
			}
			// An installed app is never downloaded again.
			return;
		}
		
		if ((adData.getSignType()==1&&adData.getSignmark()==1) || adData.getSignmark()==4 || adData.getSignmark() == 5
				||adData.getSignmark() == 2) {
			// The flag travels with the ad into the download manager, using the same sign rules as
			// the installed branch.
			adData.setCanGetScore(true);//可获取积分
		}else {
			adData.setCanGetScore(false);//不可获取积分
		}
		// Progress for this download is reported to downloadListener, the same listener registered
		// in onCreate.
		MyDownloadManager.getInstance().download(context, adData, downloadListener);
	}
	

	@Override
	public void finish() {
		// Resources are released here, and again in onDestroy for a screen destroyed without
		// finish.
		super.finish();
		// super.finish does not destroy the activity right away, so the receiver and listener are
		// released here first; onDestroy repeats the call, and its null checks make the repeat
		// harmless.
		releaseResources();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity against the fields set in setClickListeners.
		if (v==backButton) {
			finish();
		}else if (v==downButton) {
			startOrDownloadApp();
		}else if (v==startButton) {
			startOrDownloadApp();
			// The start button also scrolls the page back to the top after starting.
			scrollView.scrollTo(0, 0);
		}else if (v==errorText) {
			// Tapping the error text is the retry path, and it repeats the whole detail request.
			loadDetailData();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		
		resourceUtil = ResourceHelper.getInstance(this);
		rootView=resourceUtil.getView(this, "mobile7_ge_detail");
		rootView.setBackgroundColor(resourceUtil.getColor("ge_gray_litle"));
		setContentView(rootView); 
		// context has to be set before initData, which passes it to the database, image and helper
		// singletons.
		context =this;
		
		// Order matters: initViews needs resourceUtil, bindAdInfo needs both views and adData, and
		// the listener registration needs adData. Without an ad there is nothing to show or load.
		initData();
		if (adData == null) {
			// finish runs releaseResources, which unregisters the receiver that initData has
			// already registered.
			finish();
			return;
		}
		initViews();
		bindAdInfo();
		registerDownloadListener();
		
		setClickListeners();
		
		loadDetailData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// context is reassigned on every resume, always to this activity.
		context=this;
	}
	
	
}
