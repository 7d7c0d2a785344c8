/*
 * Picks the request implementation by platform level: API 23 and above get runtime checking, while
 * older versions get the variant that reports every permission as granted.
 */
package com.renvavik.common.permission;

import android.os.Build;

/**
 * 权限工厂的实现，默认有api版本来决定是否需要6.0动态权限检查
 *
 */
public class CreatePersmissionFactory implements RuntimeOption.PermissionFactory {
    @Override
    public RequestPermission create(RequestSource source) {
        RequestPermission rp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rp = new CheckerRequestNormal(source);
        } else {
            rp = new CheckerRequestLowVersion(source);
        }
        return rp;
    }
}
