package clear.start.spot.image;

/**
 * 下载模块发给调用方的广播：命令（3 开始下载，4 下载完成）和通知栏点击（带 AdInfo）
 */
public class KeyStrings {

    public static final String ACTION_COMMAND = "clear.start.spot.COMMAND";
    public static final String ACTION_TASK = "clear.start.spot.TASK";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_AD_ID = "adId";

    // handleIntent 读取 AdInfo 的 extra 名
    public static String taskExtraKey() {
        return "spot_task";
    }
}
