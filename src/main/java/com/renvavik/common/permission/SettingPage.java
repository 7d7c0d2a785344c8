package com.renvavik.common.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of the app's details, where the user can grant permissions by hand.
 */
public class SettingPage {
    private RequestSource requestSource;

    public SettingPage() {
    }

    public SettingPage(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    private static Intent intent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * Opens the page through the request source given to the constructor; the result comes back
     * to it with requestCode.
     */
    public void start(int requestCode) {
        requestSource.startActivityForResult(intent(requestSource.getContext()), requestCode);
    }

    /**
     * Opens the page through callPermission; the result comes back to it with requestCode.
     */
    public void startSetting(Context context, CallPermission callPermission, int requestCode) {
        callPermission.startActivityForResult(intent(context), requestCode);
    }
}
