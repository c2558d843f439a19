/*
 * Runs one data request by pairing a result handler with a load task and queueing the task on the
 * shared executor.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.TaskExecutor;
import com.ralvelio.seven.vo.RequestVo;

public class AdsRequestor {

	private TaskExecutor executor = TaskExecutor.getInstance();

	AdsRequestor() {

	}

	protected void request(RequestVo requestVo, DataCallback dataCallback) {
		// The handler is built on the calling thread, so that thread's Looper is where the
		// callback's results are delivered.
		RequestResultHandler handler = new RequestResultHandler(this, dataCallback);
		DataLoadTask task = new DataLoadTask(requestVo.getContext(), requestVo, handler);
		executor.execute(task);
	}

}
