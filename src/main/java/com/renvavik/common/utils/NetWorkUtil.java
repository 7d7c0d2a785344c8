/*
 * Reports whether the device is online from ConnectivityManager's active network; a null context,
 * service or active network counts as offline.
 */
package com.renvavik.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting gives false.
        return info != null && info.isConnected();
    }
}
