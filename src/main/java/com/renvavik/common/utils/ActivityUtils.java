package com.renvavik.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts outside apps from a screen.
 */
public class ActivityUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Activity activity, String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        activity.startActivity(intent);
    }

    /**
     * Opens the dialer for the number, after the user confirmed it in the app.
     */
    public static void callPhone(Activity activity, String mobile) {
        call(activity, mobile);
    }

    /**
     * Opens the link in the app with the given package when it is installed; otherwise tells the
     * user that the app is needed for this service.
     */
    public static void checkIsInstall(Activity activity, String packageName, String title, String url) {
        if (PackageUtils.INSTANCE.isPackageInstalled(activity, packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "请先安装所需应用后使用" + (title == null ? "" : title), Toast.LENGTH_SHORT).show();
        }
    }
}
