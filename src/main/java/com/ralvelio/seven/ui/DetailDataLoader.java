/*
 * Runnable that asks the server for one ad's details: it posts the ad's soft id as the "appid"
 * field to detail.php, and SoftDetailCallback receives the reply along with this loader.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AppUtil;

class DetailDataLoader implements Runnable{
		DetailDataLoader(ScoreDetailActivity activity){
			this.activity=activity;
		}
		
		final ScoreDetailActivity activity;
		@Override
		public void run(){
			// The keys and values arrays are matched by index, so this sends one field.
			String[] keys = new String[] { "appid" };
			String[] datas = new String[] { String.valueOf(activity.adData.getSoftID()) };
			String url = AppUtil.getBaseUrl() + "detail.php";
			RequestProvider.getRequestApi().loadDataNormal(activity.context, url, keys, datas, new SoftDetailCallback(this));
		}
	}
