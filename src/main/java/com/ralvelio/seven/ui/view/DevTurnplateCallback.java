/*
 * Turns the wheel ad response into DevAdsVo items: it parses the JSON body, skips entries whose
 * package is in the installed-package cache or whose install flag is 1, and gives each kept ad a
 * round icon scaled to the screen. The first defaultSectorCount ads go into DevTurnplate's static
 * ads list and the rest into cachedAds; DevTurnplateLoader creates both lists before the request.
 * Afterwards sectorCount is set from ads, and message 100 goes to the wheel's handler so the
 * sectors are built on its looper.
 */
package com.ralvelio.seven.ui.view;

import android.graphics.Bitmap;

import com.ralvelio.seven.business.image.DrawableUtil;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.AppListCache;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class DevTurnplateCallback
  implements DataCallback
{
  /**
   * Gives access to the wheel whose context, screen size, image loader and handler are used.
   */
  final DevTurnplateLoader loader;

  DevTurnplateCallback(DevTurnplateLoader devTurnplateLoader)
  {
    this.loader = devTurnplateLoader;
  }

  @Override
  public void processDataFail(Object result)
  {
  		// Failure only logs; the ad lists are left as they were and no message is sent.
  		Logger.error("MyTurnplateView RouletteRunnalbe error : ", result.toString());
  }

  @Override
  public void processDataSuccess(Object result)
  {
		  
	    // A parse error or missing key ends the loop at that entry; ads added before it stay in
	    // the lists, and sectorCount is not updated.
	    try{
	    	
	    	if (result == null)
			  return;
		    
	      String str = (String)result;
	      // A blank body is ignored in the same way as a null one.
	      if ((str == null) || (str.trim().length() <= 0))
		  return; 

	      String response = str;
	      Logger.debug("DevTurnplate", "轮盘广告 : " + response);
	      JSONObject responseJson = new JSONObject(response);
	      int status = responseJson.getInt("status");
	      
		  // Any status other than 1 only logs the body.
		  if (status == 1) {

			  List list = AppListCache.getInstance().getInstalledPackages(loader.turnplate.context);
			  JSONObject data = responseJson.getJSONObject("data");
			  Iterator iterator = data.keys();

			  // Runs once per key of data, taking each key from the iterator in turn.
			  for (int j = 0; j < data.length(); j++) {

				  JSONObject jsonobject = data.getJSONObject(iterator.next().toString());
				  String packageName = jsonobject.getString("packagename");

				  // With an empty or null cache, every entry passes this check.
				  if (list == null || list.size() <= 0 || !list.contains(packageName)) {

					  int install = jsonobject.getInt("install");
					  if(install != 1){

						  // 如果没有安装
						  int appId = jsonobject.getInt("appid");
						  String logoUrl = jsonobject.getString("logo");
						  String title = jsonobject.getString("title");
						  String downloadUrl = jsonobject.getString("download");
						  String score = String.valueOf(jsonobject.getInt("egg"));
						  String recommend = jsonobject.getString("recommend");
						  String sendType = jsonobject.getString("sendtype");
						  DevAdsVo adsvo = new DevAdsVo();

						  adsvo.setSoftID(appId);
						  adsvo.setSoftIconUrl(logoUrl);
						  adsvo.setSoftName(title);

						  // Loaded synchronously on the calling thread; if no bitmap comes back,
						  // the bundled icon.png is tried, and if that also fails the ad has no
						  // icon.
						  Bitmap logo = loader.turnplate.imageApi.loadImageSync(logoUrl);
						  if (logo != null) {

							  Bitmap circleLogo = DrawableUtil.toCircleBitmap(logo);
							  int iconSize;

							  // The size comes from the longer screen side: below 1000 px it is
							  // 80, otherwise 110, so a 720×1280 portrait screen gives 110.
							  if (loader.turnplate.screenHeight > loader.turnplate.screenWidth)
							  {
						        if (loader.turnplate.screenHeight < 1000)
						        {
						        	iconSize = 80;
						        }else{
						        	iconSize = 110;
						        }
							  }else{
							    
								if (loader.turnplate.screenWidth < 1000)
						        {
						        	iconSize = 80;
						        }else{
						        	iconSize = 110;
						        }
							  }

						      adsvo.setSoftIcon(DrawableUtil.scaleBitmap(circleLogo, iconSize, iconSize));
						 
						  }else{
							  Bitmap defaultIcon = loader.turnplate.imageApi.loadBitmap("icon.png");
							  if (defaultIcon != null)
							  {
								  adsvo.setSoftIcon(defaultIcon);
							  }
						  }

						  adsvo.setSoftDown(downloadUrl);
						  adsvo.setSoftScore(score);
						  adsvo.setSoftPack(packageName);
						  adsvo.setSoftComm(recommend);
						  adsvo.setSoftBtnActi(sendType);
						  adsvo.setInstalled(install);
						  // With defaultSectorCount 8 and ten kept entries, eight fill the wheel
						  // and two wait in cachedAds.
						  if (DevTurnplate.ads.size() < loader.turnplate.defaultSectorCount)
						  {
							  DevTurnplate.ads.add(adsvo);
						  }else{

							  DevTurnplate.cachedAds.add(adsvo);
						  }
					  }
				  }
			  }

			  // 获取轮盘中广告的数量
			  loader.turnplate.sectorCount = DevTurnplate.ads.size();

			  Logger.debug("DevTurnplate", "显示的轮盘广告 个数：" + loader.turnplate.sectorCount);
			  Logger.debug("DevTurnplate", "等待显示的轮盘广告个数：" + DevTurnplate.cachedAds.size());


			  // Sectors are built through the handler; with no kept ads nothing is drawn.
			  if (loader.turnplate.sectorCount >= 1) {
				  loader.turnplate.handler.sendEmptyMessage(100);
			  }
		
		}else{

		      Logger.debug("DevTurnplate", "无轮盘广告 : " + response);
		}
    } catch (Exception exception){
    	Logger.error("MyTurnplateView RouletteRunnalbe error : ", exception);
    }
  }
}
