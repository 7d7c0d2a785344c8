package com.renvavik.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * App version and device facts.
 */
public class CommonHelper {

    /**
     * versionName of the installed app, e.g. "1.2.0"; "" when unknown.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the installed version is the same as or newer than the given one, compared number
     * by number ("1.10.0" is newer than "1.9.3"; a missing part counts as 0).
     */
    public static boolean checkVersion(Context context, String version) {
        String[] current = getAppVersionName(context).split("\\.");
        String[] latest = version.trim().replaceFirst("^[vV]", "").split("\\.");
        int length = Math.max(current.length, latest.length);
        for (int i = 0; i < length; i++) {
            long c = i < current.length ? toNumber(current[i]) : 0;
            long l = i < latest.length ? toNumber(latest[i]) : 0;
            if (c != l) {
                return c > l;
            }
        }
        return true;
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("\\D", "");
        if (TextUtils.isEmpty(digits)) return 0;
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The device's ANDROID_ID; "" when it has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
