/*
 * Lets permission code start activities and request permissions through a host page, and registers
 * a CallResult to receive activity and permission results; removeCallResult drops that receiver.
 */
package com.renvavik.common.permission;

import android.content.Intent;

/**
 * 这个接口是负责权限的请求和处理onActivityResult和onRequestPermissionsResult的方法
 *
 */

public interface CallPermission {
    void startActivityForResult(Intent intent, int requestCode);

    void requestPermissions(String[] permissions, int requestCode);

    void setCallResult(CallResult result);

    void removeCallResult();

    interface CallResult {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);
    }
}
