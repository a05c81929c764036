/*
 * Static app id, keys and channel name that XiaoMiSdkManager passes to the ad and analytics SDKs.
 */
package org.cocos2dx.javascript.channels_oppo;

public class AppConfig {
    public static String appid = "YOUR_APP_ID";
    public static String appkey = "YOUR_APP_KEY";
    public static String channel = "xiaomi";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String umengKey = "YOUR_UMENG_KEY";
}
