/*
 * Central entry point of the ad SDK: one shared AdsManager plus static fields that other SDK
 * classes read (download service, listener hub, test and toast flags, animation parameters). init
 * must run first, because it sets the score store, starts the download service binding and
 * registers the install receiver. Each load or show method builds a RequestVo with a parser, a
 * URL, an ad type code and return type 0, then passes it with a callback object to the inherited
 * request method. close tears down what init set up, in a fixed order, and drops the shared
 * instance so that the next getInstance builds a fresh one.
 */
package com.ralvelio.seven.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.business.image.DevListenerHub;
import com.ralvelio.seven.dao.provider.ParserProvider;
import com.ralvelio.seven.dao.util.DevListener;
import com.ralvelio.seven.ui.util.EventDispatcher;
import com.ralvelio.seven.ui.view.InteractiveAdsView;
import com.ralvelio.seven.ui.view.MiniAdsView;
import com.ralvelio.seven.ui.view.TableScreenAdsPopup;
import com.ralvelio.seven.util.AdsSdkHelper;
import com.ralvelio.seven.util.AnimationFactory;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.AppUtil;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.DevInstallGetter;
import com.ralvelio.seven.util.DevJiFenService;
import com.ralvelio.seven.util.DeviceInfoUtil;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.util.ResourceHelper;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.AdsParamsVo;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;
import com.sevensdk.ge.service.DownService;

import java.util.List;

public class AdsManager  extends AdsRequestor{
	
	
	/**
	 * Static, so it outlives any one instance; init binds only while this is null, and
	 * cancelDownloads cancels all downloads and resets it.
	 */
	public static DownService downService = null;            //下载服务
	static AppListCache      sdkCore = null;	                //数据请求与更新sdk内核类
	/**
	 * Kept for unbinding in cancelDownloads, where it is nulled together with downService.
	 */
	public static ServiceConnection downServiceConnection = null;
	public static String defaultAppId = "10000";        //应用id
	public static boolean testMode = true;                   //测试模式
	public static boolean debugMode = false;
	public static boolean interEnabled = true;       
	public static int miniStyle = 0;
	public static boolean interClickOpensScoreWall = false;             //为真时互动广告点击都打开积分墙
	static AdsSdkHelper  adsUtil = null;            //应用辅助类 
	/**
	 * Created by getInstance when missing; clearState swaps in a new, empty hub.
	 */
	public static DevListenerHub  adsStore = null;        
	public static EventDispatcher uiHelper = null;           //事件监听中途类
	static Context appContext= null;
	private static AdsManager instance = null;
	static AsyncImageApi imageApi = null; 	
	/**
	 * Replaced only by a non-null activity in the two-argument getInstance; close does not reset
	 * it.
	 */
	private static Context activityContext = null;
	
	private  final String tag;
	
	// 资源初始化回调
	public static interface IResource {
		public void resourceInitCallback();
	}
	
	private AdsManager(){
		super();
		tag = "AdsManager";   
	}
	
	/**
	 * The application context of the first call after a close becomes appContext. Services,
	 * receivers and preferences use it later, and contexts from later calls are ignored.
	 */
	public static AdsManager getInstance(Context context){
		
		if(instance == null){
			//for 广告图片异步加载
			imageApi = AsyncImageProvider.getAsyncImageApi(context);
			appContext = context.getApplicationContext();
			instance = new AdsManager();
		}
		if(adsStore == null){
			adsStore = new DevListenerHub();
		}

		if(EventDispatcher.instance == null){
			EventDispatcher.instance = new EventDispatcher();
		}
		return instance;
	}
	
	//-----------------------------For 广告代码---------------------------------------
	
	public static boolean downToast = true;    // 客户端是否弹出下载提示
	public static int pointScore;
	
	public static boolean pointOfferEnabled = true;  //客户端是否显示积分墙
	
	/**
	 * Null until init; getScore, addScore, spendScore and setDefaultScore dereference it.
	 */
	DeviceInfoUtil  scoreStore = null; // 积分存储器
	//-------------------------------迷你广告------------------------------
	
	MiniAdsView miniAdsView =null;
	//-------------------------------互动广告------------------------------
	InteractiveAdsView interAdsView = null;
	//-------------------------------插屏广告------------------------------
	private DevInstallGetter installGetter =null;

	/**
	 * Read by showPopAd; clearState empties it and sets it to null.
	 */
	List<DevAdsVo> popAdList = null;
	private TableScreenAdsPopup  popAdView = null;
	
	/**
	 * 0 means not set yet, in which case showInter uses 5; setInterItemNum clamps the value to
	 * 1..15.
	 */
	private int interItemNum = 0;
	private int interAnimType = 0;
	private AdsParamsVo interParams = null;
	
	/**
	 * Same rule for mini ads: showMini turns 0 into 5.
	 */
	private int miniItemNum = 0;
	private int miniAnimType =0;
	private AdsParamsVo  miniParams = null;
	
	
	/**
	 * 获取context对应的实例对象
	 * @param context
	 * @return
	 */
	public static  AdsManager getInstance(Context context,Context currentActivity){
		// A null activity keeps the one stored earlier.
		if(currentActivity != null){
			activityContext = currentActivity;
		}
		return getInstance(context);
	}
	
	
	/**
	 * Shows the container before the request returns and publishes animType through the static
	 * AnimationFactory.animType, so the most recent mini load sets it for every reader; ad type
	 * code 4 marks mini ads.
	 */
	private  void loadMiniAds(Context context, LinearLayout linearLayout,int itemNum,int animType,AdsParamsVo adsParams){
		linearLayout.setVisibility(View.VISIBLE);
		RequestVo requestVo = new RequestVo();
		requestVo.setContext(context);
		requestVo.setDataParser(ParserProvider.getMiniAdsParser());
		requestVo.setRequestUrl(AppUtil.getBaseUrl() + AppUtil.getMiniAdsPath());    //接口地址
		requestVo.setReturnedDataType(0);       //请求后返回的数据类型
		requestVo.setLinearLayout(linearLayout);
		requestVo.setAdsType(4);  //设置广告类型为迷你广告
		requestVo.setAdsParams(adsParams);            //为解析数据时生成ImageView设置属性
		requestVo.setItemNum(itemNum);                //生成的ImageVeiw的数量
    	requestVo.setAdsAnimiType(animType);          //设置动画类型
		AnimationFactory.animType = animType;
		request(requestVo, new MiniAdsCallback(this,requestVo));
	}
	
	/**
	 * Interactive-ad counterpart of loadMiniAds, using the interactive parser and path, ad type
	 * code 7 and InteractiveAdsCallback.
	 */
	private  void loadInterAds(Context context, LinearLayout linearLayout,int itemNum,int animType,AdsParamsVo adsParams){
		linearLayout.setVisibility(View.VISIBLE);
		RequestVo requestVo = new RequestVo();
		requestVo.setContext(context);
		requestVo.setDataParser(ParserProvider.getInterAdsParser());
		requestVo.setRequestUrl(AppUtil.getBaseUrl() + AppUtil.getInterAdsPath());  //接口地址
		requestVo.setReturnedDataType(0);
		requestVo.setLinearLayout(linearLayout);
		requestVo.setAdsType(7);   //设置广告类型为互动广告
		requestVo.setAdsParams(adsParams);
		request(requestVo, new InteractiveAdsCallback(this,requestVo));
	}
	
	
	/**释放资源**/
	private void release(Context context){
		// All steps share one try block, so an exception in one step is logged and the later steps
		// are skipped; clearState, which drops the shared instance, runs last.
		try{
			Logger.debug(tag, "释放资源");
			cancelDownloads(context);
			unregisterInstallReceiver(context);
			stopJiFenService();
			clearStaticCaches();
			clearState();
		}catch(Exception e){
			Logger.error(tag, e);
		}
	}
	
	/**
	 * 
	 *注销安装广播
	 */
	private void unregisterInstallReceiver(Context context){
		// Nulling the field makes a second call skip the unregister, which would otherwise throw
		// IllegalArgumentException for a receiver that is no longer registered.
		if(installGetter != null){
			context.unregisterReceiver(installGetter);
			installGetter = null;
		}
	}
	
	/**
	 * 
	 *取消下载并解绑下载服务
	 */
	private void cancelDownloads(Context context){
		try{
			// Downloads are cancelled first, while the service reference is still held.
			if(downService != null){
				downService.cancelDownAll();
			}
			if(downServiceConnection != null){
				Logger.debug("GENotifiDownLoader", "unbindService");
				context.unbindService(downServiceConnection);
				// Both are nulled so that the downService == null check in init binds the service
				// again.
				downServiceConnection = null;
				downService = null;
			}else{
				Logger.debug("GENotifiDownLoader", "conn is null >>" + downServiceConnection);
			}
		}catch(Exception e){
			Logger.error("GENotifiDownLoader", "conn is null >>" + downServiceConnection);
		}
	}
	
	
	/**
	 * 加载数据请求内核
	 */
	final void loadResources(){
		// Package-private; runs CurrencyRequestTask on the shared TaskExecutor.
		TaskExecutor.getInstance().execute(new CurrencyRequestTask(this));//数据请求
	}
	
   /**
    * 绑定下载服务
    */
	private static void initDownService(){
		TaskExecutor.getInstance().execute(new BindDownServiceTask());
	}
	
	/**
	 * 注册安装监听器
	 */
	private void registerInstallReceiver(){
		IntentFilter filter = new IntentFilter();
		// Package-added broadcasts carry a package: data URI, so the filter has to declare this
		// scheme in order to match them.
		filter.addAction("android.intent.action.PACKAGE_ADDED");   
		filter.addDataScheme("package");    
		filter.setPriority(1000);
		installGetter = new DevInstallGetter();
		appContext.registerReceiver(installGetter, filter);
	}
	
	
	/**
	 * 清除部分状态  
	 */
	private void clearState(){
		TaskExecutor.getInstance().shutdown();
		if(popAdList != null){
			popAdList.clear();
			popAdList = null;
		}
		if(miniParams != null){
			miniParams =null;
		}
		if(interParams != null){
			interParams = null;
		}
		// Listeners are kept from setListener until close, whether set before or after init.
		adsStore = new DevListenerHub();
		// With instance null, the next getInstance builds a new manager and takes a new
		// appContext.
		if(instance != null){
			instance = null;
		}
	}

	/**
	 * 停止积分服务
	 */
	private void stopJiFenService(){
		Intent intent = new Intent(appContext,DevJiFenService.class);
		appContext.stopService(intent);
	}
	
	/**
	 * 清 除 静 态 内 存
	 */
	private void clearStaticCaches(){
		
		// Each cache is cleared and nulled only when it has entries; an empty cache stays as a
		// non-null empty collection.
		if(DevConstants.SOFT_INSTALLING != null && DevConstants.SOFT_INSTALLING.size() > 0){
			DevConstants.SOFT_INSTALLING.clear();
			DevConstants.SOFT_INSTALLING = null;
		}
		if(DevConstants.SOFT_INSTALLED_MAP != null && DevConstants.SOFT_INSTALLED_MAP.size() > 0){
			DevConstants.SOFT_INSTALLED_MAP.clear();
			DevConstants.SOFT_INSTALLED_MAP = null;
		}
		if(DevConstants.SOFT_CANT_GET_SCORE != null && DevConstants.SOFT_CANT_GET_SCORE.size() > 0){
			DevConstants.SOFT_CANT_GET_SCORE.clear();
			DevConstants.SOFT_CANT_GET_SCORE = null;
		}
		//移除通知栏
		if(DevConstants.NOTIFY_ID_LIST != null && DevConstants.NOTIFY_ID_LIST.size() > 0){
			// Every notification id recorded in NOTIFY_ID_LIST is cancelled, each cast to Integer,
			// before the list itself is dropped.
			NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			for(int i =0;i<DevConstants.NOTIFY_ID_LIST.size();i++){
				manager.cancel((Integer) DevConstants.NOTIFY_ID_LIST.get(i));
			}
			DevConstants.NOTIFY_ID_LIST.clear();
			DevConstants.NOTIFY_ID_LIST = null;
		}
	}
	
	/**
	 * 返回对应的积分值
	 * @return  返回积分
	 */
	public int getScore(){
    	return scoreStore.getScore(appContext);
    }   
	
	/**
	 * 设置应用积分监听事件
	 * @param listener
	 */
	public AdsManager setListener(DevListener listener){
    	adsStore.addListener(listener);
    	return this;
    } 
	
	/**
	 * 初始化要对的开发者账号,渠道id
	 * @param pDevId
	 * @param pChannelId
	 * @return
	 */
	public AdsManager init(String pDevId, String pChannelId) {
		// Blank strings count as missing: "  " trims to length 0 and throws, just like null.
		if (pDevId == null || pDevId.trim().length() < 1){
			throw new IllegalArgumentException(  
					"userID can not be initialized with null");
		}
		if (pChannelId == null || pChannelId.trim().length() < 1){
			throw new IllegalArgumentException(
					"channelID can not be initialized with null");
		}
		sdkCore = AppListCache.getInstance();

		// The SDK core is given appContext, not the caller's context.
		sdkCore.init(appContext, pDevId, pChannelId);
		
		//初始化资源文件
		ResourceHelper.getInstance(appContext).initResources(appContext, new AdsResourceCallback(this,pDevId,pChannelId));
		// Every init call resets pointScore to 0; the listener hub stays, with listeners set before.
		pointScore = 0;
		// From here on the score methods can run.
		scoreStore = DeviceInfoUtil.getInstance(appContext); 
		// Binding starts only while no service reference is held.
		if (downService == null) {
			initDownService();
		}
		// Registers once per manager instance; close unregisters the receiver and clears the
		// field.
		if (installGetter == null) {
			registerInstallReceiver();
		}
		return this;
	}
	
	/**
	 * 设置是否为测试模式
	 * @param test
	 */
	public AdsManager setTestMode(boolean test) {
		 // testMode is static, so this setting applies to the whole process.
		 testMode = test;
		 return this;
	}
	
	/**
	 * Negative scores throw. DEFAULTSCORE is updated on every call, but the stored score is seeded
	 * only on the first call per install, tracked by the isFirstInit flag in the spname
	 * preferences, which close does not clear: calling with 100 and later with 50 leaves the store
	 * seeded with 100 while DEFAULTSCORE becomes 50. Requires init, because scoreStore is used.
	 */
	public void setDefaultScore(int pScore){
		if (pScore < 0){
			throw new IllegalArgumentException(  
					"defaultScore can not be initialized smaller then 0");
		}
		DevConstants.DEFAULTSCORE = pScore;
	    SharedPreferences sp = appContext.getSharedPreferences("spname",Context.MODE_PRIVATE);
		boolean isFirstInit = sp.getBoolean("isFirstInit", true);
		if (isFirstInit) {
			scoreStore.initScore(appContext, pScore);
			sp.edit().putBoolean("isFirstInit", false).commit();
		}
	} 
	
	/**
	 * 展示并设置插屏广告的开启时间
	 * @param delayTime 展示插屏广告的时间
	 */
	public void showPopAd(final Activity activity,long delayTime){
		// Nothing is shown until popAdList is filled and its first ad has a bitmap; a reply without
		// ads leaves it empty.
		if(popAdList !=null && popAdList.size() > 0 && popAdList.get(0).getSoftPopImages() !=null){
			popAdView = new TableScreenAdsPopup(activity,popAdList);
			Logger.debug(tag, "开始展示插屏广告...");
			// With delayTime of 0 or less the popup object is still created, but no
			// DelayedMessageThread is started.
			if(delayTime > 0){
				Logger.debug(tag, "插屏广告展示时间:" + delayTime + "毫秒");
				new DelayedMessageThread(this,delayTime).start();
			}
		}
	}
   
	/**
	 * 展示应用列表
	 * @param context
	 * @param itemNum 列表条数
	 */
	public  void showAdList(Context context,int itemNum){
	    loadAdList(context,itemNum,true);
    }
	
	/**
	 * 加载应用列表
	 * @param context
	 * @param itemNum  列表条数
	 * @param isSystemDown
	 */
	public void loadAdList(Context context,int itemNum,boolean isSystemDown){
		RequestVo requestVo = new RequestVo();
		requestVo.setContext(context);
		requestVo.setDataParser(ParserProvider.getAdListParser());
		requestVo.setRequestUrl(AppUtil.getBaseUrl() + AppUtil.getAdListPath());   //接口地址
		requestVo.setReturnedDataType(0);
		// Ad type code 6 marks the app list; the callback keeps the caller's context.
		requestVo.setAdsType(6); 
		requestVo.setItemNum(itemNum);
		request(requestVo, new CustomAdsListCallback(this,context));
	}
	
	/**
	 * 展示迷你广告
	 * @param context
	 * @param linearLayout
	 */
	public void showMini(Context context, LinearLayout linearLayout){
		if(miniItemNum == 0){
			miniItemNum = 5;
		}
		// Created here when setMiniConfig was never called.
		if(miniParams == null ){
		   miniParams = new AdsParamsVo();
		}
		
		loadMiniAds(context,linearLayout,miniItemNum,miniAnimType,miniParams);
		
	}
	
	/**
	 *
	 * @param adsBgColor     迷你缺省的颜色为 Color.BLACK
	 * @param adsFroColor    迷你缺省的颜色为 Color.WHITE
	 * @param adsTypeFaceSize 迷你缺省字体的大小 10
	 * @param adsWidth        迷你广告的宽度
	 * @param adsHeight     迷你广告的高度
	 * @param adsAnimType   迷你缺省的动画   1
	 */
	public void setMiniConfig(Integer adsBgColor,Integer adsFroColor,Integer adsTypeFaceSize,
			                     Integer adsWidth,Integer adsHeight,Integer adsAnimType){
		if(miniParams == null ){
		   miniParams = new AdsParamsVo();
		}
		    // Null arguments take defaults. Width and height have no default and stay null.
		    adsBgColor       = (adsBgColor  == null ? Integer.valueOf(Color.BLACK) : adsBgColor);
			
			adsFroColor     = (adsFroColor  == null  ? Integer.valueOf(Color.WHITE) : adsFroColor);
			
			adsTypeFaceSize   = (adsTypeFaceSize == null ? Integer.valueOf(10) : adsTypeFaceSize);
	
			// The default animation is ADS_ANIMI_LEFT, value 1.
			adsAnimType       = (adsAnimType    == null  ? Integer.valueOf(AppControl.ADS_ANIMI_LEFT) : adsAnimType);
		    
		
		miniParams.setAdsBgColor(adsBgColor);
		
		miniParams.setAdsForegoundColor(adsFroColor);

		miniParams.setAdsHeight(adsHeight);
		
		miniParams.setAdsTypeFaceSize(adsTypeFaceSize);
		
		miniParams.setAdsWidth(adsWidth);
		
		miniParams.setAdsAnimType(adsAnimType);
		
	    // Published through a static field; a later setMiniConfig replaces it for every reader of
	    // AnimationFactory.miniParams.
	    AnimationFactory.miniParams = miniParams;
	    
	    if(miniAdsView != null){
	    	miniAdsView.setAnimiType();
	    }
	}
	
	/**
	 * 设置迷你广告个数
	 * @param miniItemNum
	 */
	public void setMiniItemNum(int miniItemNum){
		// Clamped to 1..15: 20 becomes 15, and 0 or -3 becomes 1.
		if(miniItemNum > 15){
			miniItemNum = 15;
		}else if(miniItemNum < 1){
			miniItemNum = 1;
		}
		this.miniItemNum = miniItemNum;
	}

	/**
	 * 设置player的id号
	 * @param player    String
	 */
	public void setPlayerId(String player) {
		// Null is stored as an empty string.
		if (player == null) {
			DevConstants.PLAYER_ID = "";
		} else {
			DevConstants.PLAYER_ID = player;
		}
	}
	

	/**
	 * 设置是否弹出提示下载
	 * @param downToast
	 * @return
	 */
	public  AdsManager setDownToast(boolean downToast) {
		// downToast is static, so the value written through this instance applies SDK-wide.
		this.downToast = downToast;
		return this;
	}
	
	
	/**
	 * 展示积分墙界面
	 */
	public void showScoreWall() {
		Intent intent = new Intent(appContext, ScoreWallActivity.class);
		// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
	
	
	/**
	 * 加载应用详情广告
	 */
	public void loadDetailAd(Context context) {
		RequestVo requestVo = new RequestVo();
		requestVo.setContext(context);
		requestVo.setDataParser(ParserProvider.getDetailParser());
		requestVo.setRequestUrl(AppUtil.getBaseUrl() + AppUtil.getDetailAdPath());   //接口地址
		requestVo.setReturnedDataType(0);
		// Ad type code 5 marks the detail ad.
		requestVo.setAdsType(5); 
		request(requestVo, new CustomAdsSingleCallback(this, context));
	}


	/**
	 * 展示互动广告
	 * @param context
	 * @param linearLayout
	 */
	public void showInter(Context context, LinearLayout linearLayout){
		if(interItemNum == 0){
			interItemNum =5;
		}
		if(interParams == null){
			interParams = new AdsParamsVo();
		}
		// Published statically before the request is made.
		AnimationFactory.interParams = interParams;
		loadInterAds(context,linearLayout,interItemNum,interAnimType,interParams);
	}
	
	/**
	 * 增加积分
	 * @param pScore
	 */
	public boolean addScore(int pScore) {

		// Returns the score store's result unchanged.
		return scoreStore.addScore(appContext, pScore);
	}
	/**
	 * 设置是否显示积分墙
	 */
	public  AdsManager setPointOffer(boolean pointOffer) {
		// Static field written through the instance, so the value applies SDK-wide.
		this.pointOfferEnabled = pointOffer;
		return this;
	}
	
	/**
	 * 关闭插屏广告
	 */
	public void closePopAd(){
		// Dismissing and then nulling the popup makes a second call do nothing.
		if(popAdView !=null){
			popAdView.dismiss();
			popAdView = null;
			Logger.debug(tag, "关闭插屏广告");
		}
	}
	
	/**
	 * 请求插屏广告
	 * @param context
	 */
	public void loadPopAd(Context context){
		
		RequestVo requestVo = new RequestVo();
		requestVo.setContext(context);
		requestVo.setDataParser(ParserProvider.getPopAdParser());
		requestVo.setRequestUrl(AppUtil.getBaseUrl() + AppUtil.getPopAdPath());
		// Ad type code 1 marks the interstitial ad.
		requestVo.setAdsType(1);   //设置广告类型为插屏广告
		requestVo.setReturnedDataType(0);
		request(requestVo, new TableScreenAdsCallback(this));
	}
	
	
	/**
	 * 消费积分值
	 * @param pScore
	 */
	public boolean spendScore(int pScore) {
		return scoreStore.spendScore(appContext, pScore);
	}
	
	public  void close(){
		// Releases with appContext, the same context the install receiver was registered on.
		release(appContext);
	}
	
	/**
	 * 设置互动广告个数
	 * @param interItemNum
	 */
	public void setInterItemNum(int interItemNum){
		// Same 1..15 clamp as setMiniItemNum: 16 becomes 15.
		if(interItemNum > 15){
			interItemNum = 15;
		}else if(interItemNum < 1){
			interItemNum = 1;
		}
		this.interItemNum = interItemNum;
	}
	
	/**
	 * 设置互动广告的配置
	 * @param interWidth           弹出view的宽度
	 * @param interHeight          弹出view的高度
	 * @param interAnimType        弹出view的动画类型
	 */
	public void setInterConfig(Integer interWidth,Integer interHeight,Integer interAnimType){
		if(interParams == null){
			interParams = new AdsParamsVo();
		}
		// A null animation type defaults to ADS_ANIMI_LEFT; null width and height are stored as
		// null.
		if(interAnimType == null){
			interAnimType = AppControl.ADS_ANIMI_LEFT;
		}
		
		interParams.setAdsWidth(interWidth);
		interParams.setAdsHeight(interHeight);
		interParams.setAdsAnimType(interAnimType);
		
		AnimationFactory.interParams = interParams;
		
		if(interAdsView != null){
			interAdsView.setAnimiType();
		}
		
		
	}
}
