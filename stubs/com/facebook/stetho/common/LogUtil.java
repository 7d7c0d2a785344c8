// Stand-in for Stetho's logger (com.facebook.stetho.common.LogUtil): writes to android.util.Log.
package com.facebook.stetho.common;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
