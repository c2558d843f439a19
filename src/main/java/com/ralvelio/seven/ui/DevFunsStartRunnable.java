/*
 * Same four steps as the load runnable, in the same order. An exception skips the later steps and
 * is only logged.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.Logger;

class DevFunsStartRunnable implements Runnable
{
	final DevFuns devFuns;

	DevFunsStartRunnable(DevFuns devFuns)
	{
		this.devFuns = devFuns;
	}

	public void run()
	{
		try
		{
			devFuns.collectUnscoredApps();
			devFuns.loadInstalledPackages();
			devFuns.collectUserPackages();
			devFuns.requestMosaic();
		}
		catch (Exception e){
			Logger.error("DevFuns", e);
		}
	}
}
