/*
 * Starts the download service and binds to it through the application context, keeping the
 * connection in a static field on AdsManager.
 */
package com.ralvelio.seven.ui;

import android.content.Context;
import android.content.Intent;

import com.sevensdk.ge.service.DownService;

	class BindDownServiceTask implements Runnable {
		BindDownServiceTask() {
		}

		@Override
		public void run() {
			Intent intent = new Intent(AdsManager.appContext, DownService.class);
			// Starting before binding keeps the service running after the binding ends;
			// BIND_AUTO_CREATE also creates it if needed.
			AdsManager.appContext.startService(intent);
			AdsManager.downServiceConnection = new DownServiceConnection(this);
			AdsManager.appContext.bindService(intent, AdsManager.downServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
