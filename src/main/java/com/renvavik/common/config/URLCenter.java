/*
 * Holds the app's server base URLs in static fields, chosen between an online and a development
 * host array, and records the device id when init runs. Each host field starts from one shared
 * system property and falls back to the matching online entry. getCurrentType reads a stored
 * environment type from SharedPreferences when the enum's sp field is set.
 */
package com.renvavik.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvavik.common.utils.CommonHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * URL 地址
 */

public enum URLCenter {

    INSTANCE;

    //开发环境
    public static final int DEV = 0;
    //线上环境
    public static final int ON_LINE = 1;

    public static final String USER_SERVICE = "";


    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    private static String SP_KEY = "TYPE";
    private static final String[] ON_LINE_HOSTS = new String[]{"http://api.host.example/", "http://h5.host.example/", "http://store.host.example/"};
    private static final String[] DEV_HOSTS = new String[]{"http://dev-api.host.example/", "http://dev-h5.host.example/"};
    /**
     * All four fields read the same property, so setting it points every host at that single
     * value.
     */
    private static String host = System.getProperty("bmw.host", ON_LINE_HOSTS[0]);
    private static String hostUpload = System.getProperty("bmw.host", ON_LINE_HOSTS[0]);
    private static String hostH5 = System.getProperty("bmw.host", ON_LINE_HOSTS[1]);
    private static String storeH5 = System.getProperty("bmw.host", ON_LINE_HOSTS[2]);

    /**
     * The development array has only two entries, so this switch leaves storeH5 at its earlier
     * value.
     */
    private static void reset(int type) {
        try {
            String[] info = ON_LINE_HOSTS;
            if (type == DEV) info = DEV_HOSTS;
            host = info[0];
            hostUpload = info[0];
            hostH5 = info[1];
        } catch (Exception e) {
        }
    }

    SharedPreferences sp;

    public static void init(Context context) {
        RequestConfig.did = CommonHelper.getDeviceId(context); //记录当前设备id
    }

    public static void use(@Type int type) {
    }

    /**
     * With sp set, a missing key yields DEV; with sp null, the result is ON_LINE.
     */
    public static int getCurrentType() {
        if (INSTANCE.sp != null) {
            return INSTANCE.sp.getInt(SP_KEY, DEV);
        }
        return ON_LINE;
    }

    public static String getHostUpload() {
        return hostUpload;
    }

    public static String getHost() {
        return host;
    }

    public static String getHostH5() {
        return hostH5;
    }

    public static String getStoreH5() {
        return storeH5;
    }
}
