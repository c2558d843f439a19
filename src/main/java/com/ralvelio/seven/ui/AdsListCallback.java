/*
 * Parses the app-list response, turns each entry into a DevAdsVo and sorts it into one of three
 * child groups of the DevFuns list, then tells the UI to show it. Group 0 takes apps found in
 * neither installed-package set, group 1 takes entries with signcontrol 1, and group 2 takes
 * installed apps without a sign task. Sorting reads devFuns.installedSoftPacks and
 * devFuns.userPackages, so these should be filled before the response arrives. A failure,
 * including a missing JSON key, ends in postMessage(5).
 */
package com.ralvelio.seven.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.DevConstants;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

import org.json.JSONObject;

/*应用列表回调*/
class AdsListCallback implements DataCallback
{
	final DevFuns devFuns;

	AdsListCallback(DevFuns devFuns)
	{
		this.devFuns = devFuns;
	}

	@Override
	public void processDataFail(Object result){
		devFuns.postMessage(5);
	}

	public void processDataSuccess(Object result)
	{
		try
		{
			// These flags are declared outside the loop, but each one is reassigned for every
			// entry, so no value carries over from one app to the next.
			int onlineStatus = 0;
			int install = 0;
			int signControl = 0;
			int signMark = 0;
			int signStatus = 0;
			if (result != null)
			{
				String content = result.toString();
				Logger.debug("DevFUn", "content:" + content);
				if ((content == null) || (content.trim().length() <= 0))
					throw new Exception("服务返回的内容为空→ content = " + content);

				JSONObject response = new JSONObject(content);

				// Only status 1 goes on; any other value is thrown and handled by the catch like
				// any other failure.
				int status = response.getInt("status");
				Logger.debug("DevFUn", "status:" + status);
				if (status !=1)
					throw new Exception("此设备已安装过此应用");

				SharedPreferences sp = devFuns.getSharedPreferences("spname", Context.MODE_PRIVATE);
				String buttonUnit = sp.getString("buttonunit", "金币");

				JSONObject data = new JSONObject(response.getString("data"));
				int length = data.length();
				// Entries are keyed "1" to "n", not stored as an array. With data {"1":…,"2":…}
				// the length is 2 and keys "1" and "2" are read. A gap in the numbering makes
				// getString throw, which drops the whole list.
				for (int index = 1; index <= length; index++)
				{
					JSONObject obj = new JSONObject(data.getString(String.valueOf(index)));
					String appIdText = obj.getString("appid");
					if (appIdText.equals("645"))
						System.out.println("");
					// Optional fields that are missing take defaults: onlinestatus 1, signcontrol
					// 0, signmark 3, signstatus 0, empty strings, and signinterval -1.
					if (obj.has("onlinestatus"))
						onlineStatus = obj.getInt("onlinestatus");
					else
						onlineStatus = 1;
					install = obj.getInt("install");
					if (obj.has("signcontrol")){
						signControl = obj.getInt("signcontrol");
					}else{
						signControl = 0;
					}
					if (obj.has("signmark"))
						signMark = obj.getInt("signmark");
					else
						signMark = 3;
					if (obj.has("signstatus"))
						signStatus = obj.getInt("signstatus");
					else
						signStatus = 0;
					String signId;
					if (obj.has("signid"))
						signId = obj.getString("signid");
					else
						signId = "";
					String signMsg;
					if (obj.has("signmsg"))
						signMsg = obj.getString("signmsg");
					else
						signMsg = "";
					String signDays;
					if (obj.has("signday"))
						signDays = obj.getString("signday");
					else
						signDays = "";
					int signInterval = -1;
					if (obj.has("signinterval"))
						signInterval = obj.getInt("signinterval");
					String packageName = obj.getString("packagename");
					int appId = obj.getInt("appid");
					String downloadUrl = obj.getString("download");
					String title = obj.getString("title");
					String recommend = obj.getString("recommend");
					String sendType = obj.getString("sendtype");
					// The "egg" value is read as an int and stored as text.
					String score = String.valueOf(obj.getInt("egg"));
					String logoUrl = obj.getString("logo");
					DevAdsVo ad = new DevAdsVo();
					ad.setInstalled(install);
					ad.setSoftID(appId);
					ad.setSoftDown(downloadUrl);
					// No icon bitmap is set here; only the logo URL is kept.
					ad.setSoftIcon(null);
					ad.setSoftName(title);
					ad.setSoftComm(recommend);
					ad.setSoftBtnActi(sendType);
					ad.setSoftBtnUnit(buttonUnit);
					ad.setSoftScore(score);
					ad.setSoftPack(packageName);
					ad.setSoftIconUrl(logoUrl);
					ad.setSignType(signControl);
					ad.setSignMess(signMsg);
					ad.setSignmark(signMark);
					ad.setSignid(signId);
					ad.setSignDays(signDays);
					ad.setSignStatus(signStatus);
					ad.setSigninterval(signInterval);
					// When onlinestatus is 0, only entries with install 1 and signcontrol 1 are
					// listed, in group 1. Their installed flag comes from userPackages alone.
					if (onlineStatus == 0)
					{
						if (install == 1)
						{
							int installed = 0;
							if ((devFuns.userPackages != null) && (devFuns.userPackages.contains(packageName))){
								installed = 1;
							}else{
								installed = 0;
							}
							if (signControl == 1)
							{
								ad.setInstalled(installed);
								ad.setSignType(signControl);
								devFuns.childItems.get(1).add(ad);
							}
						}
					}else{
						if (devFuns.childItems != null)
						{
							if (install == 0)
							{
								// install 0 with the package in either set: subject to the
								// defaultAppId check, the entry is marked installed and put at the
								// front of group 2. Its sign type is reset to 0 and its mark to 3
								// unless SOFT_CANT_GET_SCORE lists the package.
								if (((devFuns.installedSoftPacks != null) && (devFuns.installedSoftPacks.contains(packageName))) || 
										((devFuns.userPackages != null) && (devFuns.userPackages.contains(packageName))))
								{
									if (AdsManager.defaultAppId != "10000")
									{
										ad.setInstalled(1);
										if ((DevConstants.SOFT_CANT_GET_SCORE == null)
												|| (!DevConstants.SOFT_CANT_GET_SCORE.containsKey(ad.getSoftPack())))
										{
											ad.setSignType(0);
											ad.setSignmark(3);
										}
										devFuns.childItems.get(2).add(0, ad);
									}
								}else{
									// The entry goes to the front of group 0 with signmark 2 only
									// when both package sets are non-null and neither holds the
									// package. If either set is null, the entry is not listed.
									if ((devFuns.installedSoftPacks != null) && (!devFuns.installedSoftPacks.contains(packageName)) && (devFuns.userPackages != null) && (!devFuns.userPackages.contains(packageName)) && (AdsManager.defaultAppId != "10000"))
									{
										install = 0;
										ad.setInstalled(install);
										ad.setSignmark(2);
										devFuns.childItems.get(0).add(0, ad);
									}
								}
							}else{
								// install 1: the installed flag comes from userPackages only.
								// signcontrol 0 goes to the end of group 2 with the same reset, 1
								// goes to group 1, and any other value is not listed.
								int installed = 0;
								if ((devFuns.userPackages != null) && (devFuns.userPackages.contains(packageName)))
									installed = 1;
								ad.setInstalled(installed);
								if (signControl == 0)
								{
									if ((DevConstants.SOFT_CANT_GET_SCORE == null)
											|| (!DevConstants.SOFT_CANT_GET_SCORE.containsKey(ad.getSoftPack())))
									{
										ad.setSignType(0);
										ad.setSignmark(3);
									}
									devFuns.childItems.get(2).add(ad);
								}else{
									if (signControl == 1){
										devFuns.childItems.get(1).add(ad);
									}
								}
							}
						}else
							throw new Exception("应用列表为空");
					}
				}
				// After all entries: message 0 is sent, EmptyGroupFiller runs 3000 ms later to
				// fill empty groups, and postMessage(1) is called.
				devFuns.messageHandler.sendEmptyMessage(0);
				devFuns.messageHandler.postDelayed(new EmptyGroupFiller(this), 3000L);
				devFuns.postMessage(1);
			}else{
				// A null result is handled the same way as a failed request.
				devFuns.postMessage(5);
			}
		}
		catch (Exception e)
		{
			Logger.error("DevFuns", e);
			devFuns.postMessage(5);
		}
	}
}
