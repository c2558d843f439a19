package clear.start.spot.image;

/**
 * 下载模块发给调用方的命令广播（3 开始下载，4 下载完成），和 DownloadService 读取的 AdInfo extra 名
 */
public class KeyStrings {

    /**
     * AppHelper.sendServiceCommand restricts this broadcast to this app's package.
     */
    public static final String ACTION_COMMAND = "clear.start.spot.COMMAND";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_AD_ID = "adId";

    // handleIntent 读取 AdInfo 的 extra 名
    public static String taskExtraKey() {
        return "spot_task";
    }
}
