/*
 * Holds app-wide constants and shared mutable static state. This covers build identity values,
 * third-party SDK ids, layout and swipe numbers, the base URL, and room details that screens hand
 * to each other through static fields. Every getter returns a fixed value except getBaseUrl, which
 * reads the app.host system property on each call. The static fields have no synchronization, and
 * any code may overwrite them at any time.
 */
package com.elvevan.qqxq.other;

/**
 * 简述:  App 相关判断
 */
public final class AppConfig {

    public static final float DEFAULT_ROTATE_DEGREE = 15.0F;
    public static final float DEFAULT_SCALE = 0.1F;
    public static final int DEFAULT_SHOW_ITEM = 3;
    public static final int DEFAULT_TRANSLATE_Y = 14;
    public static final int SWIPED_LEFT = 1;
    public static final int SWIPED_RIGHT = 4;
    public static final int SWIPING_LEFT = 4;
    public static final int SWIPING_NONE = 1;
    public static final int SWIPING_RIGHT = 8;

    /**
     * 是否为调试版本
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return "1.0.0";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return 100;
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        return "com.elvevan.qqxq";
    }


    /**
     * 微信 AppId
     */
    public static String getWXAppId() {
        return "WX_APP_ID_PLACEHOLDER";
    }

    /**
     * QQ AppId
     */
    public static String getQQAppId() {
        return "QQ_APP_ID_PLACEHOLDER";
    }

    /**
     * Bugly Id
     */
    public static String getBuglyId() {
        return "BUGLY_APP_ID_PLACEHOLDER";
    }

    /**
     * This is a boxed Boolean, so code may assign null to it; unboxing it in a condition then
     * throws NullPointerException.
     */
    public static Boolean xToast = false;
    public static String xToastRoomID = "";
    public static int xToastRoomUserType = 0;
    public static String xToastRoomName = "";
    public static String xToastRoomUniqueId = "";
    public static String xToastRoomImage = "";

    public static String xToastRoomType = "";

    //圣音AppID
    public static String getSYAppId() {
        return "SY_APP_ID_PLACEHOLDER";
    }

    //圣音AppKey
    public static String getSYAppKey() {
        return  "SY_APP_KEY_PLACEHOLDER";
    }


    /**
     * 接口根地址
     */
    public static String getBaseUrl() {
        // Unlike ReleaseServer.getHost, this has a different default host and no /api/ suffix, so
        // paths built on it must supply their own prefix.
        return System.getProperty("app.host", "http://www.app.example");
    }

    public static Boolean isRoomToHome = false;

    //进房间房主ID
    public static int mRoomId = 0;
    //进房间房名称
    public static int mRoomName = 0;
    //进房间id
    public static int mRoomType = 0;


}
