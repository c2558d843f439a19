/*
 * Process-wide singleton that logs when it is told of a network change and connectivity is
 * actually gone.
 */
package clear.start.spot.image;

import android.content.Context;
import android.util.Log;

/**
 * 网络状态变化时由 DownloadManager.refreshTasks 通知
 */
public class Injector {

    private static Injector instance;

    private final Context context;

    private Injector(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized Injector getInstance(Context context) {
        if (instance == null) {
            instance = new Injector(context);
        }
        return instance;
    }

    public void onNetworkLost() {
        if (!AppHelper.isNetworkConnected(context)) {
            Log.i("Injector", "network lost");
        }
    }
}
