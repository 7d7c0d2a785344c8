package com.renvavik.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Texts kept for the login module (WeChat account data), in their own SharedPreferences file.
 * init must run first (the Application does it).
 */
public class SharedPrefenceUtil {
    private static final String SP_NAME = "bmw_shared_prefence";
    private static SharedPrefenceUtil instance;

    private final SharedPreferences sp;

    private SharedPrefenceUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPrefenceUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Null before init.
     */
    public static SharedPrefenceUtil getInstance() {
        return instance;
    }

    public void insertString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
