/*
 * Turns result messages into callback calls: what 1 with an object is success, what 1 with null or
 * what 0 is failure, and any other code goes to the base handler.
 */
package com.ralvelio.seven.ui;

import android.os.Handler;
import android.os.Message;

import com.ralvelio.seven.dao.DataCallback;

class RequestResultHandler extends Handler {

	final AdsRequestor requestor;

	public DataCallback callback = null;

	/**
	 * The implicit super() binds to the creating thread's Looper, so the callback methods run on
	 * that thread.
	 */
	public RequestResultHandler(AdsRequestor adsRequestor, DataCallback dataCallback) {
		this.requestor = adsRequestor;
		this.callback = dataCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Object obj = msg.obj;
			if (obj == null) {
				callback.processDataFail("request error");
			} else {
				callback.processDataSuccess(obj);
			}
			break;

		case 0:
			callback.processDataFail("request error");
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
