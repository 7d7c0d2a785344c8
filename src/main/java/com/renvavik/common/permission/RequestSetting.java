/*
 * Opens the app's settings page, tagging the return with requestCode.
 */
package com.renvavik.common.permission;

public interface RequestSetting {
    void forwardSetting(int requestCode);
}
