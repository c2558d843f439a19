/*
 * Item clicks only write a debug log line. Nothing else happens, and no DevFuns state is used or
 * changed.
 */
package com.ralvelio.seven.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralvelio.seven.util.Logger;

class MoreButtonClickListener implements AdapterView.OnItemClickListener
{
	final DevFuns devFuns;

	MoreButtonClickListener(DevFuns devFuns)
	{
		this.devFuns = devFuns;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Logger.debug("DevFUn", "moreButton--itemClick");
	}
}
