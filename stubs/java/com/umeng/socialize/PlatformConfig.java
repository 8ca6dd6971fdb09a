package com.umeng.socialize;

/**
 * Stand-in for Umeng's share settings (the share SDK is not served): it keeps the WeChat keys.
 */
public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
