/*
 * Process-wide request settings held in static fields: API result codes, device id, server time
 * and user uid, plus the key names used for SharedPreferences storage.
 */
package com.renvavik.common.config;

public class RequestConfig {
    public static int SUCCESS = 1;       // api调用成功码
    public static int FAIL = 5000;       // api需要先登录
    public static int FAIL_4001 = 4001;        // api获取的数据失败
    /**
     * Filled in by URLCenter.init from the current context.
     */
    public static String did = "";    // 当前设备id
    public static String to = ""; //服务器传回来的时间

    //Sp 保存
    public static final String KEY_PHONE = "mobile";
    public static final String KEY_UID = "key_uid";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_WCHAT_NAME = "open_nickname";

    public static String uid = ""; //用户的uid
}
