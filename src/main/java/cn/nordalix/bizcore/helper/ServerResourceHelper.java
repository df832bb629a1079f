package cn.nordalix.bizcore.helper;

import common.base.constant.BizConstant;
import cn.nordalix.bizcore.entity.biz.ServerInfo;

@Deprecated
public class ServerResourceHelper {

    public static String getResourceUrl(ServerInfo serverInfo) {
        String url = "";
        try {
            url = serverInfo.getResources().b("v1").b("android").c("url").k();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static Integer getResourceVersion(ServerInfo serverInfo) {
        Integer ver = BizConstant.DEFAULT_RES_VER;
        try {
            ver = serverInfo.getResources().b("v1").b("android").c("ver").f();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }
}
