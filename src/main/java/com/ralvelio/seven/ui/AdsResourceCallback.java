/*
 * Bridges ad setup into AdsManager: resourceInitCallback stores the SDK helper and app id in
 * AdsManager's static fields, starts the core, sets the channel, then asks the owning manager to
 * load resources.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.AdsSdkHelper;

	class AdsResourceCallback implements AdsManager.IResource {
		
		private final String appId;
		private final String channel;

		AdsResourceCallback(AdsManager adsManager, String appId, String channel) {
			this.adsManager = adsManager;
			this.appId = appId;
			this.channel = channel;
		}

		final AdsManager adsManager;


		@Override
		public void resourceInitCallback() {
			// The helper must be stored and initialized before the core starts and loadResources
			// runs, since both work through AdsManager's shared static state.
			AdsManager.adsUtil=AdsSdkHelper.getInstance();
			AdsManager.adsUtil.init(AdsManager.appContext);
			
			AdsManager.defaultAppId=appId;
			AdsManager.sdkCore.start();
			AdsManager.sdkCore.setChannel(channel);
			
			adsManager.loadResources();
		}
	}
