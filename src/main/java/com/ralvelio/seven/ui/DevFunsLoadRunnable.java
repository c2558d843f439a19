/*
 * Runs four DevFuns steps in order: unscored apps, installed packages, user packages, then the
 * request. An exception skips the remaining steps and is only logged.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.Logger;

class DevFunsLoadRunnable implements Runnable
{
	final DevFuns devFuns;

	DevFunsLoadRunnable(DevFuns devFuns)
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
		}catch (Exception e){
			Logger.error("DevFuns", e);
		}
	}
}
