/*
 * Passes each result on to every registered DevListener, in the order they were added:
 * notifySucceed sends a score and notifyFailed sends a message. A listener added twice is called
 * twice.
 */
package com.ralvelio.seven.business.image;

import com.ralvelio.seven.dao.util.DevListener;

import java.util.ArrayList;
import java.util.List;

public class DevListenerHub {

	/**
	 * Filled once by the constructor and only ever added to; nothing removes a listener.
	 */
	private List<DevListener> listeners = null;

	public DevListenerHub() {
		super();
		this.listeners = new ArrayList<DevListener>();
	}

	public void notifySucceed(int score) {
		for (DevListener listener : listeners) {
			listener.onDevSucceed(score);
		}
	}
	
	public void addListener(DevListener listener) {
		this.listeners.add(listener);
	}
	
	public void notifyFailed(String message) {
		for (DevListener listener : listeners) {
			listener.onDevFailed(message);
		}
	}
	
}
