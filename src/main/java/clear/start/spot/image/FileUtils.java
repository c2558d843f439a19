/*
 * Builds the storage location of downloaded apks and the installer intent for them. The directory
 * is the same for every ad, and the name combines the ad id with the URL's hash in hex. For
 * example, adId 12 with a URL whose hashCode is 255 gives 12_ff.apk. A negative hash gives eight
 * hex digits, because toHexString reads the int as unsigned.
 */
package clear.start.spot.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 下载的 apk 存放在外部存储的 download/spot 目录
 */
public class FileUtils {

    public static String getFilePath(int adId, String apkUrl) {
        // Both arguments are ignored, so callers such as prepareInstall can pass a null URL.
        return Environment.getExternalStorageDirectory() + "/download/spot";
    }

    public static String getFileName(int adId, String apkUrl) {
        return adId + "_" + Integer.toHexString(apkUrl.hashCode()) + ".apk";
    }

    public static boolean isFileReady(String path, String name) {
        // A missing file has length 0, so this is false both for a missing file and for an empty
        // one.
        return new File(path, name).length() > 0;
    }

    public static boolean hasApkFile(int adId, String apkUrl) {
        return new File(getFilePath(adId, apkUrl), getFileName(adId, apkUrl)).exists();
    }

    public static boolean isFinishFileValid(int adId, String apkUrl) {
        return isFileReady(getFilePath(adId, apkUrl), getFileName(adId, apkUrl));
    }

    // 下载完成后打开安装界面
    public static void prepareInstall(Context context, String fileName, int adId) {
        context.startActivity(installIntent(new File(getFilePath(adId, null), fileName)));
    }

    static Intent installIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed to start an activity from a service or another non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
