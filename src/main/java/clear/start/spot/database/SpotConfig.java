/*
 * Wraps one private SharedPreferences file as static accessors for the download code. preferences
 * stays null until init runs, which happens in DownloadDatabase.getInstance. Writes go through
 * apply, so they update memory at once and reach disk in the background.
 */
package clear.start.spot.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载模块的配置（SharedPreferences），由 DownloadDatabase.getInstance 初始化；
 * 以广告 id 为键保存各下载的 AdInfo（JSON）
 */
public class SpotConfig {

    private static SharedPreferences preferences;

    static void init(Context context) {
        preferences = context.getSharedPreferences("spot_config", Context.MODE_PRIVATE);
    }

    // 1：下载完成的通知不可清除
    public static int getClearNoti() {
        // Defaults to 0 when the key was never stored.
        return preferences.getInt("clear_noti", 0);
    }

    public static String getConfigString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setConfigString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
