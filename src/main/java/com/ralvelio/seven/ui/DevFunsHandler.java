/*
 * Maps message codes to list UI states for DevFuns. Code 0 builds the adapter and shows the list,
 * 1 hides progress, 2 shows progress, 3 refreshes, 4 updates the score, and 5 shows the empty
 * layout.
 */
package com.ralvelio.seven.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvelio.seven.ui.adapter.ExpandableAdsAdapter;

/*
消息处理
 */
class DevFunsHandler extends Handler
{
	final DevFuns devFuns;

	DevFunsHandler(DevFuns devFuns)
	{
		this.devFuns = devFuns;
	}

	public void handleMessage(Message msg){
		switch (msg.what){
		case 0:
			if (devFuns.progressBar != null)
			{
				devFuns.progressBar.setVisibility(View.GONE);
				devFuns.listView.setVisibility(View.VISIBLE);
				devFuns.emptyLayout.setVisibility(View.GONE);
			}
			// A new adapter over the current groupTitles and childItems is built on every message
			// 0, replacing any earlier one.
			devFuns.adapter = new ExpandableAdsAdapter(devFuns.appContext, devFuns.groupTitles, devFuns.childItems);
			if ((devFuns.listView != null) && (devFuns.adapter != null))
			{
				devFuns.listView.setAdapter(devFuns.adapter);
				// Every group is expanded so that its children show without a tap.
				if ((devFuns.groupTitles != null) && (devFuns.groupTitles.size() > 0))
					for (int i = 0; i < devFuns.groupTitles.size(); i++)
						devFuns.listView.expandGroup(i);
			}
			if (devFuns.adapter != null)
				devFuns.adapter.notifyDataSetChanged();
			return;
		// Refreshes only an adapter that already exists, for example after EmptyGroupFiller adds
		// rows. It does nothing before message 0 has built one.
		case 3:
			if (devFuns.adapter == null) return;
			devFuns.adapter.notifyDataSetChanged();
			return;
		case 1:
			if (devFuns.progressBar == null) return;
			devFuns.progressBar.setVisibility(View.GONE);
			return;
		case 2:
			if (devFuns.progressBar == null) return;
			devFuns.emptyLayout.setVisibility(View.GONE);
			devFuns.progressBar.setVisibility(View.VISIBLE);
			return;
		case 5:
			if (devFuns.progressBar == null) return;
			devFuns.progressBar.setVisibility(View.GONE);
			devFuns.listView.setVisibility(View.GONE);
			devFuns.emptyLayout.setVisibility(View.VISIBLE);
			return;
		case 4:
			if (devFuns.scoreText == null){
				return;
			}else{
				// The score is shown when interEnabled is set; otherwise the score text is hidden.
				if (AdsManager.interEnabled){
					devFuns.scoreText.setText(String.valueOf(devFuns.deviceInfo.getScore(devFuns.appContext)));
				}else{
					devFuns.scoreText.setVisibility(View.GONE);
				}
			}
			return;
		default:
			break;
	}
	}
}
