// Stand-in for Umeng's share SDK: the platforms, each with its app's package and the keys it needs.
package com.umeng.socialize.bean;

/**
 * Only five platforms here; Umeng's enum lists many more.
 */
public enum SHARE_MEDIA {
    SINA("com.sina.weibo", "sina"),
    WEIXIN_CIRCLE("com.tencent.mm", "weixin"),
    WEIXIN("com.tencent.mm", "weixin"),
    QZONE("com.tencent.mobileqq", "qzone"),
    QQ("com.tencent.mobileqq", "qzone");

    public final String appPackage;
    public final String keys;

    SHARE_MEDIA(String appPackage, String keys) {
        this.appPackage = appPackage;
        this.keys = keys;
    }
}
