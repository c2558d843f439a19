/*
 * Checks the network, then sends a Message to the given handler. It sends what 1 with the loaded
 * result when connected, or what 0 with a null obj when offline. The load blocks, so run belongs
 * on a worker thread.
 */
package com.ralvelio.seven.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvelio.seven.business.api.RequestProvider;
import com.ralvelio.seven.util.AdsSdkHelper;
import com.ralvelio.seven.vo.RequestVo;

/**
 * 数据加载任务
 * 新建线程进行网路请求数据处理，通过Handler发送异步消息
 */
public class DataLoadTask implements Runnable{

	private RequestVo request;
	private Handler handler;
	private Context context;
	private boolean connected = true;
	
	public DataLoadTask(Context context, RequestVo request,Handler handler){
		this.context = context;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// Message.obtain reuses a pooled Message. The handler receives it on its own looper
		// thread.
		Message msg = Message.obtain();
		connected = AdsSdkHelper.getInstance().isNetworkAvailable(context);
		if(connected){
			msg.what = 1;
			msg.obj = RequestProvider.getRequestApi().loadData(request);
			handler.sendMessage(msg);
		}else{
			msg.what = 0;
			msg.obj = null;
			handler.sendMessage(msg);
		}
	}

}
