/*
 * Wraps one private SharedPreferences file in a single app-wide instance. getInstance builds it
 * once with double-checked locking and the application context, put picks the typed setter from
 * the value's runtime class, and the getters read back with defaults. Writes go through apply, so
 * they return before the data reaches disk.
 */
package com.renvavik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file.
 */
public class SPUtil {
    private static final String SP_NAME = "bmw_sp";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SPUtil instance;

    private final SharedPreferences sp;

    private SPUtil(Context context) {
        // The application context keeps the singleton from holding an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    // Only the first call's context is used; contexts passed to later calls are
                    // ignored.
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float; any other value is stored as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings fall through to here as well; e.g. a Double 1.5 is stored as the text "1.5"
            // and must be read back with getString.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
