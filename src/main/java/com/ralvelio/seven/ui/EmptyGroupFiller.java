/*
 * Three seconds after the list loads, adds a placeholder row to each empty group and then posts
 * message 3 to refresh.
 */
package com.ralvelio.seven.ui;

import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.DevAdsVo;

/*为空分组添加占位项并刷新列表*/
class EmptyGroupFiller implements Runnable
{
	final AdsListCallback callback;

	EmptyGroupFiller(AdsListCallback callback)
	{
		this.callback = callback;
	}

	public void run()
	{
		if ((callback.devFuns.groupTitles == null) || (callback.devFuns.childItems == null))
			return;
		// Loops by groupTitles size, so childItems needs at least as many entries. Groups that are
		// null are skipped.
		for (int i = 0; i < callback.devFuns.groupTitles.size(); i++)
			if ((callback.devFuns.childItems.get(i) != null) && (callback.devFuns.childItems.get(i).size() < 1))
			{
				Logger.debug("DevWallExpandalbe", "groupPosition:" + i + "-- childsize:" + callback.devFuns.childItems.get(i).size());
				DevAdsVo ad = new DevAdsVo();
				ad.setSoftName("暂无可以体验的应用");
				// A soft id of -1 makes the adapter show it as a comment row.
				ad.setSoftID(-1);
				ad.setSoftComm("暂无可以体验的应用");
				callback.devFuns.childItems.get(i).add(ad);
			}
		callback.devFuns.postMessage(3);
	}
}
