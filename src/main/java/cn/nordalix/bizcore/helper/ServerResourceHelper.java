/*
 * Extracts the Android resource URL and version from a server's resources JSON at v1.android.url
 * and v1.android.ver. A missing level, a wrong JSON type or a null input throws inside the try and
 * yields the fallback: an empty string for the URL, or BizConstant.DEFAULT_RES_VER for the
 * version.
 */
package cn.nordalix.bizcore.helper;

import common.base.constant.BizConstant;
import cn.nordalix.bizcore.entity.biz.ServerInfo;

@Deprecated
public class ServerResourceHelper {

    public static String getResourceUrl(ServerInfo serverInfo) {
        String url = "";
        try {
            url = serverInfo.getResources().getAsJsonObject().getAsJsonObject("v1").getAsJsonObject("android").get("url").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static Integer getResourceVersion(ServerInfo serverInfo) {
        Integer ver = BizConstant.DEFAULT_RES_VER;
        try {
            ver = serverInfo.getResources().getAsJsonObject().getAsJsonObject("v1").getAsJsonObject("android").get("ver").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }
}
