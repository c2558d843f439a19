/*
 * Click handler for a whole scroll-wall row: it keeps the ad the row was bound to and passes it to
 * ScrollWallAdapter.openDetail when tapped.
 */
package com.ralvelio.seven.ui.adapter;

import android.view.View;

import com.ralvelio.seven.vo.DevAdsVo;

class ItemClickListener implements View.OnClickListener
{

	final ScrollWallAdapter owner;

	ItemClickListener(ScrollWallAdapter scrollWallAdapter, DevAdsVo ad)
	{
		super();
		owner = scrollWallAdapter;
		this.ad = ad;
	}

	private final DevAdsVo ad;

	public void onClick(View v)
	{
		owner.openDetail(ad);
	}

}
