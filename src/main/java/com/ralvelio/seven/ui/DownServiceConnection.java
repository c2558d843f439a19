/*
 * Tracks the bound download service: on connect it publishes the service into the static
 * AdsManager.downService, and on disconnect it clears that field to null.
 */
package com.ralvelio.seven.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralvelio.seven.util.Logger;
import com.sevensdk.ge.service.DownService;

	class DownServiceConnection implements ServiceConnection {

		final BindDownServiceTask task;

		DownServiceConnection(BindDownServiceTask bindTask) {
			super();
			this.task = bindTask;
		}

		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			Logger.debug("DevLoader", "绑定下载服务成功");
			// The binder must be the DownService binder type; any other binder makes this cast
			// throw.
			AdsManager.downService = ((DownService.DownServiceBinder) binder).getDownService(3);
		}

		public void onServiceDisconnected(ComponentName componentName) {
			Logger.debug("DevLoader", "绑定下载服务失败");
			AdsManager.downService = null;
		}
	}
