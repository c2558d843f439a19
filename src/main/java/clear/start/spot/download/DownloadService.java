/*
 * Runs downloads in the background. It creates a DownloadManager and resumes saved downloads when
 * the service is created, then passes each start Intent to the manager. While it is alive,
 * connectivity broadcasts trigger manager.refreshTasks. Nothing can bind to it.
 */
package clear.start.spot.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * 下载服务：持有一个 DownloadManager。创建时恢复数据库中未完成的下载，每个启动它的 Intent（带
 * KeyStrings.taskExtraKey() 的 AdInfo）交给 handleIntent，运行期间网络变化时刷新任务
 */
public class DownloadService extends Service {

    private DownloadManager manager;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 注册时收到的粘性广播不是网络变化
            if (!isInitialStickyBroadcast()) {
                // manager is set in onCreate before the receiver is registered, so it is never
                // null here.
                manager.refreshTasks();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new DownloadManager(this);
        // Resuming happens before the receiver is registered, so a later connectivity refresh acts
        // on the restored tasks.
        manager.resumeFromDatabase();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        manager.handleIntent(intent);
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it. Work left unfinished is instead restored by resumeFromDatabase on the next
        // create.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate. Without it the receiver would leak when the
        // service is destroyed.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
