// Stand-in for the Umeng share SDK.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL;
}
