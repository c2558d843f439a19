/*
 * Static helpers for the download code: a connectivity check, an external-storage check, a check
 * of the build display string, a command broadcast scoped to the app's own package, and a toast.
 */
package clear.start.spot.image;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

public class AppHelper {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no ConnectivityManager or no active network, and when the
        // active network is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 魅族 Flyme 系统
    public static boolean isFlymeDevice() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    // 通知调用方：3 开始下载，4 下载完成可以安装
    public static void sendServiceCommand(Context context, int command, int adId) {
        Intent intent = new Intent(KeyStrings.ACTION_COMMAND);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(KeyStrings.EXTRA_COMMAND, command);
        intent.putExtra(KeyStrings.EXTRA_AD_ID, adId);
        context.sendBroadcast(intent);
    }

    public static void showToast(Context context, String text, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }
}
