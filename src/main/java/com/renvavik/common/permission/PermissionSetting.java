/*
 * Implements RequestSetting by starting a SettingPage for the stored request source, with the
 * caller's request code.
 */
package com.renvavik.common.permission;

public class PermissionSetting implements RequestSetting {
    private RequestSource requestSource;

    public PermissionSetting(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    @Override
    public void forwardSetting(int REQUEST_PERMISSION_SETTING) {
        SettingPage settingPage = new SettingPage(requestSource);
        settingPage.start(REQUEST_PERMISSION_SETTING);
    }
}
