package com.ralvelio.seven.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared thread pool for network and other blocking work. After shutdown() the next
 * getInstance() builds a new pool, since a new init may follow a close.
 */
public class TaskExecutor {

	private static TaskExecutor instance = null;

	/**
	 * Unbounded: threads are made on demand, and idle ones end after 60 seconds.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private TaskExecutor() {
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null || instance.pool.isShutdown()) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * A reference held from before shutdown() rejects tasks, so call getInstance() again instead.
	 */
	public void execute(Runnable task) {
		pool.execute(task);
	}

	public void shutdown() {
		pool.shutdown();
	}
}
