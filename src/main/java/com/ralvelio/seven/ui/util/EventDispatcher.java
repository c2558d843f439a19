package com.ralvelio.seven.ui.util;

import com.ralvelio.seven.dao.util.DevScoreWallListListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * AD view event dispatcher
 */
public class EventDispatcher  {
	
	//event dispatcher instance
	public static EventDispatcher instance =  null;
    
	//listener
	private List scoreWallListeners =  null;
	
	private List rouletteListeners = null;
	
	/**
	 * default constructure
	 */
	public EventDispatcher() {
		// Both lists are raw ArrayLists with no synchronization, so adding and notifying must stay
		// on one thread.
		scoreWallListeners = new ArrayList();
		rouletteListeners = new ArrayList(); 
	}
	
	/**
	 * add score wall listener
	 * @param listener
	 */
	public void addScoreWallListener(DevScoreWallListListener listener) {
		scoreWallListeners.add(listener);
	}
	
	/**
	 * add roulette ad changed listenre
	 * @param listener
	 */
	public void addRouletteListener(DevRouletteListener listener) {
		// Duplicates are not filtered, so a listener added twice is notified twice.
		rouletteListeners.add(listener);
	}
	
	/**
	 * remove roulette ad changed listener
	 * @param listener
	 */
	public void removeRouletteListener(DevRouletteListener listener) {
		rouletteListeners.remove(listener);
	}
	
	/**
	 * notify roulette ad viewer ads changed
	 * @param data
	 */
	public void notifyRouletteListeners(String data) {
		// Listeners run in the order they were added; adding a listener from inside a callback
		// breaks this iteration.
		Iterator iter = rouletteListeners.iterator();
		while(iter.hasNext()) {
			((DevRouletteListener)iter.next()).onRouletteListener(data);
		}
	}
}
