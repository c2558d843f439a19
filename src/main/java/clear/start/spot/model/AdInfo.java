/*
 * Describes one advertised app and converts it to and from a small JSON object. DownloadTask
 * stores that JSON in SpotConfig under the ad id. As Serializable, an AdInfo can also travel as an
 * Intent extra.
 */
package clear.start.spot.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 广告应用的描述：下载地址、广告 id、名称等
 */
public class AdInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    // apk 下载地址
    public String apk;
    public int adId;
    // 应用名称
    public String name;
    public String page;
    public int op;

    public static AdInfo parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            AdInfo info = new AdInfo();
            // apk and adId are required: a missing or mistyped one throws, and the method returns
            // null. name, page and op default to "" and 0.
            info.apk = object.getString("apk");
            info.adId = object.getInt("adId");
            info.name = object.optString("name");
            info.page = object.optString("page");
            info.op = object.optInt("op");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        try {
            // JSONObject.put with a null value removes the key, so a null name or page is left out
            // and comes back as "" from parseJson.
            return new JSONObject().put("apk", apk).put("adId", adId)
                    .put("name", name).put("page", page).put("op", op)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
