/*
 * Reports whether the given permissions are granted for a context, taking either a list or
 * varargs.
 */
package com.renvavik.common.permission;

import android.content.Context;

import java.util.List;

/**
 * 检查权限是否授予。
 *
 */
public interface PermissionChecker {
    boolean hasPermission(Context source, List<String> permissions);

    boolean hasPermission(Context source, String... permissions);
}
