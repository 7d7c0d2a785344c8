/*
 * Collects every permission in UIConst.PERMISSIONS that the context has not been granted and asks
 * for those through the activity with request code 0. Below API level 23 nothing is checked or
 * requested. The method returns true in every case, and the user's answer arrives later in the
 * activity's permission result callback.
 */
package com.media.mediasdk.OSCore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.media.mediasdk.UI.UIConst;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * 检查需要动态获取的权限
     */
    public static boolean CheckPermission(Activity mActivity, Context mContext) {
        if (Build.VERSION.SDK_INT >= 23) {
            // targetSdkVersion is fixed at 23, so the Context.checkSelfPermission branch is always
            // taken.
            int targetSdkVersion = 23;
            List<String> permission = new ArrayList<String>();
            for (int i = 0; i < UIConst.PERMISSIONS.length; i++) {
                int checkResult;
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    checkResult = mContext.checkSelfPermission(UIConst.PERMISSIONS[i]);
                } else {
                    checkResult = PermissionChecker.checkSelfPermission(mContext, UIConst.PERMISSIONS[i]);
                }
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    permission.add(UIConst.PERMISSIONS[i]);
                }
            }
            if (!permission.isEmpty()) {//有未授予的权限则申请
                String[] shouquan = new String[permission.size()];
                for (int i = 0; i < permission.size(); i++) {
                    shouquan[i] = permission.get(i);
                }
                ActivityCompat.requestPermissions(mActivity, shouquan, 0);
            }
        }
        return true;
    }
}
