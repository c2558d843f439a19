/*
 * Reads the soft detail reply into the detail activity: on status "1" it copies the app fields
 * onto adData, rebuilds dataList from the sign steps and sends message 0; on request failure or
 * any parse error it sends message 1.
 */
package com.ralvelio.seven.ui;

import android.os.Message;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevDeepSignVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 软件详情请求数据回调
 */
class SoftDetailCallback implements DataCallback {
	
	final DetailDataLoader owner;
	
	SoftDetailCallback(DetailDataLoader loader) {
		owner = loader;
	}

	@Override
	public void processDataFail(Object obj) {
	    //请求数据失败
	    Message msg = Message.obtain();
	    msg.what = 1; 
	    owner.activity.handler.sendMessage(msg);
	}

	@Override
	public void processDataSuccess(Object obj) {
		if (obj != null) {
			try {
				String info = (String) obj;
				Logger.debug("ScoreDetailActivity", "result:" + info);

				JSONObject object = new JSONObject(info);
				String status = object.getString("status");
				// Status is compared after trimming, so " 1" counts as success.
				if (status != null && status.trim().equals("1")) {
					// The data, appimage and appsign fields hold JSON text and are parsed again
					// from strings; a missing key throws into the catch.
					JSONObject dataObj = new JSONObject(object.getString("data"));
					// Fields are written one by one, so a later exception leaves those already set
					// on adData changed while message 1 is sent.
					owner.activity.adData.setSoftType(dataObj.getInt("apk_class"));
					owner.activity.adData.setSoftDownCount(dataObj.getString("down_num"));
					owner.activity.adData.setSoftProperty(dataObj.getString("apk_type"));
					owner.activity.adData.setSoftIconUrl(dataObj.getString("logo"));
					owner.activity.adData.setSoftName(dataObj.getString("title"));
					owner.activity.adData.setSoftDown(dataObj.getString("download"));
					owner.activity.adData.setSoftPack(dataObj.getString("packagename"));
					owner.activity.adData.setSoftRecomment(dataObj.getString("recommend"));
					owner.activity.adData.setSoftCompany(dataObj.getString("company_name"));

					JSONArray array = new JSONArray(dataObj.getString("appimage"));
					int count = array.length();
					// The screenshot URLs keep the array's order, and an empty array gives a
					// zero-length array.
					String[] urls = new String[count];
					for (int i = 0; i < count; i++) {
						urls[i] = array.getString(i);
					}
					owner.activity.adData.setSoftDiyImageUrl(urls);

					JSONArray signArray = new JSONArray(dataObj.getString("appsign"));
					int signCount = signArray.length();
					// dataList is replaced, not appended to, so a repeated load does not duplicate
					// sign steps.
					owner.activity.dataList = new ArrayList<DevDeepSignVo>();
					for (int i = 0; i < signCount; i++) {
						JSONObject signObj = signArray.getJSONObject(i);
						DevDeepSignVo signVo = new DevDeepSignVo();
						signVo.setSignStatus(signObj.getInt("appsign_status"));
						signVo.setSignMsg(signObj.getString("appsignmsg"));
						signVo.setSignEgg(signObj.getInt("appsign_egg"));
						owner.activity.dataList.add(signVo);
					}

					// An empty "appsign" array still shows the detail, with no sign steps.
					Message msg = Message.obtain();
					msg.what = 0;
					owner.activity.handler.sendMessage(msg);
				} else {
					//说明请求数据失败
					Message msg = Message.obtain();
					msg.what = 1; 
					owner.activity.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// The error is logged and reported as message 1, so the activity shows its error
				// state.
				Logger.error("ScoreDetailActivity", e);// 获取详情出错。
				
				//请求数据失败
                Message msg = Message.obtain();
                msg.what = 1; 
                owner.activity.handler.sendMessage(msg);
			}
		}
	}

}
