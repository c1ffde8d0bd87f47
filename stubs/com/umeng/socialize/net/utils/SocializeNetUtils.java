// Stand-in for the Umeng share SDK.
package com.umeng.socialize.net.utils;

public class SocializeNetUtils {
    public static boolean startWithHttp(String s) {
        return s.startsWith("http://") || s.startsWith("https://");
    }
}
