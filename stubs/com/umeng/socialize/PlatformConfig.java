// Stand-in for Umeng's share SDK: keeps each platform's keys.
package com.umeng.socialize;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        keys.put("weixin", new String[] {appId, secret});
    }

    public static void setSinaWeibo(String key, String secret) {
        keys.put("sina", new String[] {key, secret});
    }

    public static void setQQZone(String appId, String key) {
        keys.put("qzone", new String[] {appId, key});
    }

    static boolean hasKeys(String platform) {
        String[] k = keys.get(platform);
        return k != null && !TextUtils.isEmpty(k[0]) && !TextUtils.isEmpty(k[1]);
    }
}
