/*
 * Runnable that ExpandableAdsAdapter.loadIcon hands to TaskExecutor: run loads the ad's icon URL
 * with the blocking loadImageSync and stores the result on the ad, which getChildView checks for
 * null.
 */
package com.ralvelio.seven.ui.adapter;

import com.ralvelio.seven.business.impl.AsyncImageApiImpl;
import com.ralvelio.seven.vo.DevAdsVo;

class IconLoadTask implements Runnable
{

	final ExpandableAdsAdapter owner;

	IconLoadTask(ExpandableAdsAdapter expandableAdsAdapter, AsyncImageApiImpl iconLoader, DevAdsVo ad)
	{
		super();
		owner = expandableAdsAdapter;
		this.imageApi = iconLoader;
		this.ad = ad;
	}

	private final AsyncImageApiImpl imageApi;
	private final DevAdsVo ad;

	public void run()
	{
		ad.setSoftIcon(imageApi.loadImageSync(ad.getSoftIconUrl()));
	}

}
