// Stand-in for Umeng share's PlatformConfig (Umeng share SDK, not served; sharing to WeChat is not rebuilt):
// keeps nothing.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
