/*
 * Success callback that receives the permission list.
 */
package com.renvavik.common.permission;

public interface GrantedListener<T> {
    /**
     * 权限请求成功
     */
    void permissionSuccess(T permissions);
}
