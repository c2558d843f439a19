package com.ralvelio.seven.ui.adapter;

import android.view.View;

import com.ralvelio.seven.vo.DevAdsVo;

/**
 * Click handler for an ad row; it holds its own ad, so a recycled row gets a new listener on each
 * bind.
 */
class AdClickListener implements View.OnClickListener
{

	final ExpandableAdsAdapter owner;

	AdClickListener(ExpandableAdsAdapter expandableAdsAdapter, DevAdsVo ad)
	{
		super();
		owner = expandableAdsAdapter;
		this.ad = ad;
	}

	private final DevAdsVo ad;

	public void onClick(View v)
	{
		// The type is set to 1 before the adapter opens the ad's detail screen with it.
		this.ad.setAd_type(1);
		owner.onAdClicked(ad);
	}

}
