package com.ralvelio.seven.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.ralvelio.seven.dao.util.DevListener;

/**
 * Each call forwards to AdsManager.getInstance(context), so the first context passed becomes the
 * manager's app context.
 */
public class AppControl {
	private static AppControl instance = null;
	
   protected AppControl(){
	   super();
   }

	
	public static AppControl getInstance(){
		
		if(instance == null){
			synchronized (AppControl.class) {
				instance = new AppControl();
			}
		}
		return instance;
	}
	
	
	/**
	 * 加载应用详情广告
	 * @param context
	 */
	private void showDetailAd(Context context){
		AdsManager.getInstance(context).loadDetailAd(context);
	}
	
	/**
	 * 增加积分
	 * @param context
	 * @param pScore
	 */
	public void addScore(Context context,int pScore)
	{
		AdsManager.getInstance(context).addScore(pScore);
	}
	

	/**
	 * 释放资源
	 * @param context
	 */
	public void close(Context context){
		// close clears the AdsManager instance, so later calls here build a new manager that needs
		// init again.
		AdsManager.getInstance(context).close();
	}
	

	/**
	 * 关闭界面的插屏广告
	 * @param context
	 */
	public void closePopAd(Context context){
		AdsManager.getInstance(context).closePopAd();
	}
	
	/**
	 * 获取积分
	 * @param context
	 * @return
	 */
	public int getScore(Context context)
	{
		return AdsManager.getInstance(context).getScore();
	}
	
	/**
	 * 初始化开发者和渠道id
	 * @param context
	 * @param pDevId    String
	 * @param pChannelId   String
	 */
	public void  init(Context context,String pDevId, String pChannelId)
	{
		AdsManager.getInstance(context).init(pDevId, pChannelId);
		// This overload always sets the player id to "mobile_test".
		AdsManager.getInstance(context).setPlayerId("mobile_test");   
	}
	
	/**
	 * 初始化开发者和渠道id
	 * @param context
	 * @param pDevId
	 * @param pChannelId
	 * @param playerId
	 */
	public void  init(Context context,String pDevId, String pChannelId ,String playerId)
	{
		AdsManager.getInstance(context).init(pDevId, pChannelId);
		AdsManager.getInstance(context).setPlayerId(playerId);
	}
	
	/**
	 * 加载插屏广告
	 * @param context
	 */
	public void loadPopAd(Context context){
		
		AdsManager.getInstance(context).loadPopAd(context);
	}
	
	/**
	 * 设置应用监听
	 * @param context
	 * @param listener
	 */
	public void setAppListener(Context context,DevListener listener)
	{    
		AdsManager.getInstance(context).setListener(listener);    
	}
	
	/**
	 * 设置是否弹出提示下载
	 * @param context
	 * @param downToast
	 */
	public void setDownToast(Context context, boolean downToast){
		
		AdsManager.getInstance(context).setDownToast(downToast);
		
	}
	
	/**
	 * 安装到一类交互广告的信息的配置
	 * @param context
	 * @param interItemNum 在列表中数据显示的长度(取值在1-15之间)
	 * @param width    弹出view的宽度
	 * @param height   弹出view的高度
	 * @param animType 弹出view的动画的类型
	 */
	public void setInterConfiguration(Context context,int interItemNum,Integer width,Integer height,Integer animType){
		
		AdsManager.getInstance(context).setInterItemNum(interItemNum);
		AdsManager.getInstance(context).setInterConfig(width, height, animType);
		
	}
	
	/**
	 * 安装到一类迷你广告的信息的配置
	 * @param context
	 * @param miniItemNum     在列表中数据显示的长度(取值在1-15之间)
	 * @param adsBgColor      迷你广告背景颜色(注意:如果取消的话默认为黑色)
	 * @param adsFroColor     迷你广告字体颜色(注意:如果取消的话默认为白色)
	 * @param adsTypeFaceSize 迷你广告字体大小(注意:如果取消的话默认为10)
	 * @param adsWidth        迷你广告图片的宽度
	 * @param adsHeight       迷你广告图片的高度
	 * @param adsAnimType   迷你广告图片轮播的动画 (注意:如果取消的话默认为1)
	 */
	public void setMiniConfiguration(Context context,int miniItemNum,Integer adsBgColor,
			    Integer adsFroColor,Integer adsTypeFaceSize,Integer adsWidth,Integer adsHeight,Integer adsAnimType){
		
		AdsManager.getInstance(context).setMiniItemNum(miniItemNum);
		AdsManager.getInstance(context).setMiniConfig(adsBgColor, adsFroColor, adsTypeFaceSize, adsWidth, adsHeight, adsAnimType);
		
	}
	
	
	/**
	 * 安装到一类积分广告的信息的配置
	 * @param context
	 * @param score 初始化积分
	 */
	public void setScoreConfiguration(Context context,int score){
		AdsManager.getInstance(context).setDefaultScore(score);
	}
	
	
	/**
	 * 设置测试模式
	 * @param context
	 * @param pTestMode
	 */
	public void setTestMode(Context context,boolean pTestMode)
	{
		AdsManager.getInstance(context).setTestMode(pTestMode);
	}
	
	
	/**
	 *  根据策略展示部分交互内容   
	 * @param context
	 * @param itemNum    在列表中数据显示的长度(小于0时为1)
	 */
	public void showAdList(Context context,int itemNum){
		// Only negative values are raised to 1; 0 passes through unchanged.
		if(itemNum < 0){
			itemNum = 1;
		}
		AdsManager.getInstance(context).showAdList(context,itemNum);
	}
	
	/**
	 * 对互动广告进行展示(所有的配置采用默认的方式)
	 * @param context
	 * @param linearLayout
	 */
	public void showInter(Context context, LinearLayout linearLayout)
	{
		// Forces 10 items and the default config on every call, overriding earlier
		// setInterConfiguration values.
		AdsManager.getInstance(context).setInterItemNum(10);
		AdsManager.getInstance(context).setInterConfig(null, null, null);
		AdsManager.getInstance(context).showInter(context,linearLayout);
		
	}
	
	/**
	 *  根据策略展示部分迷你交互内容     (所有的配置采用默认的方式)
	 * @param context
	 * @param linearLayout
	 */
	public void showMini(Context context, LinearLayout linearLayout)
	{
		// Forces 10 items and the default mini config on every call, overriding earlier
		// setMiniConfiguration values.
		AdsManager.getInstance(context).setMiniItemNum(10);
		AdsManager.getInstance(context).setMiniConfig(null, null, null, null, null, null);
		AdsManager.getInstance(context).showMini(context,linearLayout);
	}
	
	public void showPointOffer(Context context, boolean pointOffer)
	{
		// The flag is stored, but the score wall opens whatever its value.
		AdsManager.getInstance(context).setPointOffer(pointOffer);
		AdsManager.getInstance(context).showScoreWall();
	}
	
	/**
	 * 展示插屏广告(展示时间固定为60000毫秒)
	 * @param delayTime    插屏广告的展示时间(单位为：毫秒)
	 */
	public void showPopAd(Activity activity,long delayTime){
		// The activity is passed twice so it is also stored as the current activity context.
		AdsManager.getInstance(activity, activity).showPopAd(activity,60000L);
	}
	
	/**
	 * 尝试去支出积分
	 * @param context
	 * @param pScore
	 */
	public void spendScore(Context context,int pScore)
	{
		AdsManager.getInstance(context).spendScore(pScore);
	}
	
	/**
	 * Values for the animType parameters. The mini config defaults to 1.
	 */
	public final static int ADS_ANIMI_UP       = 0;    //广告更换动画
	
	public final static int ADS_ANIMI_LEFT     = 1;    //广告更换动画
	
	public final static int ADS_ANIMI_FADE     = 2;    //广告更换动画
	
	public final static int ADS_ANIMI_ROTATION     = 3;    //广告更换动画
	
}
