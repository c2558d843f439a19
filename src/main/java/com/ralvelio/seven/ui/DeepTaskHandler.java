/*
 * Routes messages posted to the main thread onto the deep task screen: what 0 shows the score held
 * in arg1, and codes 1 to 4 trigger loading, adapter refresh, error or empty views.
 */
package com.ralvelio.seven.ui;

import android.os.Handler;
import android.os.Message;

class DeepTaskHandler extends Handler {
		DeepTaskHandler(ScoreDeepTaskActivity activity) {
			this.activity = activity;
		}

		final ScoreDeepTaskActivity activity;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The score travels in arg1, so a sender posting what 0 with arg1 set to 120 shows
				// the text "120".
				int score = msg.arg1;
				activity.deepTaskScore.setText(String.valueOf(score));
				break;

			case 1:
				activity.loadSignData();
				break;
			case 2:
				activity.refreshAdapter();
				break;
			case 3:
				activity.showError();
				break;
			case 4:
				activity.showEmpty();
			default:
				break;
			}
		}
	}
