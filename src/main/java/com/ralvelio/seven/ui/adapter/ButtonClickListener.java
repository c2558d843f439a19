/*
 * Click handler for a scroll-wall row's download button: it holds the bound ad and, when tapped,
 * opens its detail screen through ScrollWallAdapter.openDetail.
 */
package com.ralvelio.seven.ui.adapter;

import android.view.View;

import com.ralvelio.seven.vo.DevAdsVo;

class ButtonClickListener implements View.OnClickListener
{

	final ScrollWallAdapter owner;

	ButtonClickListener(ScrollWallAdapter scrollWallAdapter, DevAdsVo ad)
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
