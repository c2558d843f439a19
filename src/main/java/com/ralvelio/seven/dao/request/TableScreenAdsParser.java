/*
 * Turns the JSON reply of the interstitial ad request into a list of DevAdsVo objects. One shared
 * instance is reached through getInstance, and parse forwards to parseTableAds with the response
 * and the RequestVo that carries the context and the expected data type. A return type other than
 * 0, or a status other than 1, yields an empty list rather than an error.
 */
package com.ralvelio.seven.dao.request;

import com.ralvelio.seven.business.AsyncImageApi;
import com.ralvelio.seven.business.api.AsyncImageProvider;
import com.ralvelio.seven.dao.ResponseParser;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;
import com.ralvelio.seven.vo.RequestVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableScreenAdsParser extends ResponseParser {

	private final String TAG = "TableScreenAdsParser";
	
	/**
	 * Reassigned from the request's context on each parse; because the parser is one shared
	 * instance, overlapping parses share this field.
	 */
	private AsyncImageApi imageApi;
	
	private static final ResponseParser instance = new TableScreenAdsParser();
	
	
	public static ResponseParser getInstance(){
		return instance;
	}
	
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object parse(Object result, RequestVo requestVo)throws JSONException{
		
		return this.parseTableAds(result, requestVo);
	}
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List parseTableAds(Object result,RequestVo requestVo) throws JSONException{
		
		List adsList = new ArrayList<DevAdsVo>();
		
		//得到图片加载器  
		imageApi = AsyncImageProvider.getAsyncImageApi(requestVo.getContext());
		if(requestVo.getReturnedDataType() == 0){
			
			JSONObject jsonObject = new JSONObject(result.toString());
			
			int status = jsonObject.getInt("status");
			
			if(status == 1){//正常执行获取数据!
				Logger.debug(TAG, "开始解析插屏广告数据");
				
				JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
				
				// The data object must use the keys "1" to "n" with no gaps, and its key count
				// sets n: data {"1":{...},"2":{...}} gives n = 2, and a missing key such as "2"
				// makes getString throw JSONException.
				int adsNum = dataObject.length();
				
				
				for(int i=1;i<= adsNum;i++){
					
					//得到当前插屏广信息所在的json对象
					JSONObject item = new JSONObject(dataObject.getString(String.valueOf(i)));
					
					DevAdsVo adsVo = new DevAdsVo();
					
					adsVo.setSoftID(item.getInt("appid"));
					adsVo.setSoftName(item.getString("title"));
					adsVo.setSoftDown(item.getString("download"));   //下载地址
					adsVo.setSoftPack(item.getString("packagename"));
					adsVo.setSoftIconUrl(item.getString("logo"));
					adsVo.setSoftComm(item.getString("recommend"));  //提示信息
					
					//解析签名内容
					int signType           = item.has("signcontrol") ? item.getInt("signcontrol") : 0;
					// Fields absent from the item get defaults: signmark 3, signcontrol and
					// signstatus 0, signid and signmsg empty.
					int signMark = 3;
					if (item.has("signmark")) {
						signMark           = item.getInt("signmark");
					}
					String signId          = item.has("signid")      ? item.getString("signid") : "";
					String signMess        = item.has("signmsg")     ? item.getString("signmsg") : "";
					int signStatus         = item.has("signstatus")  ? item.getInt("signstatus") : 0;
					adsVo.setSignid(signId);
					adsVo.setSignMess(signMess);
					adsVo.setSignmark(signMark);
					adsVo.setSignType(signType);
					adsVo.setSignStatus(signStatus);
					
					adsVo.setSoftPopImageUrl(item.getString("appimage"));    //插屏广告图片
					
					/**同步下载第一条插屏广告图片**/
					if(i == 1){
						// Only the first ad's image is fetched, and synchronously on the calling
						// thread; AdsManager.showPopAd requires the first list entry to carry a
						// bitmap.
						adsVo.setSoftPopImages(imageApi.loadImageSync(item.getString("appimage")));
					}
					// Index i - 1 equals the current list size, so this appends the ads in key
					// order.
					adsList.add(i-1,adsVo);
				}
			}else{
				Logger.debug(TAG, "status:" + status + "," + "请检查网络" + "或者" + "插屏广告已被安装完。");
			}
		}else{
			Logger.debug(TAG, "数据解析器不对");
		}
		
		return adsList;
	}
	
}
