package com.ralvelio.seven.ui.util;

/**
 * roulette ad changed listener
 * 
 */
public interface DevRouletteListener {
	/**
	 * Receives the string passed to EventDispatcher.notifyRouletteListeners, on the thread that
	 * called it.
	 */
	void onRouletteListener(String data);
}
