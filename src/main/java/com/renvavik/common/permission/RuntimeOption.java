/*
 * Entry point that selects permissions, singly or in groups, or the settings page, with a factory
 * that builds a RequestPermission for a source.
 */
package com.renvavik.common.permission;

public interface RuntimeOption {

    RequestPermission permission(String[]... permissions);

    RequestPermission permission(String... permission);

    RequestSetting setting();

    interface PermissionFactory{
        RequestPermission create(RequestSource requestSource);
    }

}
