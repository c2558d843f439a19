package clear.start.spot.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import clear.start.spot.image.AppHelper;
import clear.start.spot.image.JsonStrings;
import clear.start.spot.image.NotificationHelper;
import clear.start.spot.model.AdInfo;

/**
 * Created with no Looper argument, so it runs on the looper of the thread that builds the manager.
 * Every message-driven state change is handled one at a time on that thread.
 */
@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {
	final DownloadManager manager;

	DownloadHandler(DownloadManager manager) {
		super();
		this.manager = manager;

	}

	@Override
	public void handleMessage(Message msg) {

		// Stays empty unless a case sets it. A toast is shown after the switch only when this is
		// not blank.
		String tipMessage = "";

		switch (msg.what) {
		case 10009:
		case 10025:

			tipMessage = (String) msg.obj;

			break;
		case 10024: {
			// drop the old download and dispatch it again
			AdInfo info = (AdInfo) msg.obj;
			if (info != null) {
				// The worker is deleted along with its file and dropped from the map, so
				// dispatchTask's containsKey check no longer blocks a fresh start.
				manager.cancelTask(info.apk, true, true);
				manager.dispatchTask(info, false);
			}

			break;
		}
		case 10013: {

			AdInfo info = (AdInfo) msg.obj;
			if (info != null) {
				// Keeps the file (isCancel false) but drops the worker and cancels its progress
				// notification.
				manager.cancelTask(info.apk, false, true);

				NotificationHelper.cancelProgressNotification(manager.context,
						info.adId);
			}

			break;
		}
		case 10023: {
			// retry; arg1 is the retry count
			AdInfo info = (AdInfo) msg.obj;
			if (info != null) {

				// arg1 is the worker's retry count put there by ProgressChecker. At 8 or more the
				// task is abandoned like case 10013. Below that the worker stays in the map and
				// createTask reuses it, which schedules another check.
				if (msg.arg1 >= 8) {

					manager.cancelTask(info.apk, false, true);

					NotificationHelper.cancelProgressNotification(
							manager.context, info.adId);

				} else {

					manager.cancelTask(info.apk, false, false);

					manager.createTask(info, false, false);

				}

			}

			break;
		}
		case 10017:

			AdInfo info = (AdInfo) msg.obj;
			int progress = msg.arg1;

			// No null check here because updateProgress ignores a null info.
			manager.updateProgress(info, progress);

			break;
		case 10019: {

			info = (AdInfo) msg.obj;

			if (info != null) {
				// dispatchTask sends this when stored records and the file on disk disagree. Both
				// records are wiped before the task is recreated with isRestart true.
				manager.database.deleteDownloadInfo(info.apk);
				manager.database.deleteFinishInfo(info.apk);

				manager.createTask(info, false, true);
			}
		}
			
			break;
		case 10008:
			tipMessage = "存储卡装载失败，无法继续下载";
			break;
		case 3:
		case 4:

			// The manager sends 3 when a download starts and 4 when the file is ready. Both go to
			// the service unchanged, with the ad id in arg1.
			AppHelper.sendServiceCommand(manager.context, msg.what, msg.arg1);

			break;
		case 10021:
			tipMessage = "当前已有5下载任务，请稍后下载";
			break;
		default:
			break;
		}

		if (!JsonStrings.isBlank(tipMessage)) {
			AppHelper.showToast(manager.context, tipMessage, Toast.LENGTH_SHORT);
		}

	}

}
