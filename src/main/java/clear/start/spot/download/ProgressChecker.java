package clear.start.spot.download;

import android.os.Message;

/**
 * A one-shot check. A done worker is finished. Otherwise it posts 10023 with the retry count after
 * one second, and the handler either retries or gives up at 8.
 */
class ProgressChecker extends Thread {

    private final DownloadTask worker;
    final DownloadManager manager;

    ProgressChecker(DownloadManager manager, DownloadTask worker) {
        super();
        this.manager = manager;
        this.worker = worker;
    }

    @Override
    public void run() {
        if (worker.isDone()) {
            worker.finish();
        } else {
            // not done: ask the manager to retry after one second
            Message message = new Message();
            message.what = 10023;
            message.obj = worker.info;
            message.arg1 = worker.getRetryCount();
            manager.handler.sendMessageDelayed(message, 1000L);
        }// end if(worker.isDone)
    }
}
