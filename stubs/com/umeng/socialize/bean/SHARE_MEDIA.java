// Stand-in for Umeng share's SHARE_MEDIA (Umeng share SDK, not served): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
