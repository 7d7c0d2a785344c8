/*
 * Static entry point for permission requests. with wraps a FragmentActivity or Fragment in a
 * RequestSource and returns a CheckerOption for building the request. requestPermission runs the
 * whole builder chain in one call, and hasPermissions checks permissions without requesting them.
 * One shared StandardChecker serves hasPermissions.
 */
package com.renvavik.common.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * 方法的调用:
 * 1.调用with 构建需要请求的对象
 * 2.聚合对象的对象
 * 3.需要请求的权限
 * 4.主要的规则流程
 */
public class LightPermission {
    private static PermissionChecker PERMISSION_CHECKER = new StandardChecker();

    private LightPermission() {
    }

    /**
     * Only a FragmentActivity is accepted; an Application context, or an Activity that is not a
     * FragmentActivity, throws UnsupportedOperationException.
     */
    public static RuntimeOption with(Context base) {
        if (base instanceof FragmentActivity) {
            return with((FragmentActivity) base);
        }
        throw new UnsupportedOperationException("不支持的context类型:" + base);
    }

    public static RuntimeOption with(FragmentActivity fragmentActivity) {
        return createRuntimeOption(new SupportFragmentActivitySource(fragmentActivity));
    }

    public static RuntimeOption with(Fragment fragment) {
        return createRuntimeOption(new SupportFragmentSource(fragment));
    }

    /**
     * Stops at the first missing permission; with no arguments it returns true.
     */
    public static boolean hasPermissions(Context context, String... permission) {
        for (String per : permission) {
            boolean hasPermission = PERMISSION_CHECKER.hasPermission(context, per);
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }


    private static RuntimeOption createRuntimeOption(RequestSource source) {
        return new CheckerOption(source);
    }

    /**
     * The context must be a FragmentActivity, as with(Context) requires. The denied listener is
     * wrapped so that a null one answers false, which DeniedListener documents as not finishing
     * the page. The granted listener is passed through unchanged and may be null.
     */
    public static void requestPermission(Context context, String description, final GrantedListener<List<String>> grantedListener, final DeniedListener<List<String>> deniedListener, boolean deniedFinishPage, String... permission) {
        with(context).permission(permission)
                .rationale(description)
                .onDenied(new DeniedListener<List<String>>() {
                    @Override
                    public boolean permissionFailure(List<String> permissions, List<String> granted, boolean never) {
                        if (deniedListener != null) {
                            return deniedListener.permissionFailure(permissions, granted, never);
                        }
                        return false;
                    }
                })
                .onGranted(grantedListener)
                .deniedFinishPage(deniedFinishPage)
                .request();
    }

    /**
     * Same chain for a Fragment host, which skips the context type check.
     */
    public static void requestPermission(Fragment context, String description, final GrantedListener<List<String>> grantedListener, final DeniedListener<List<String>> deniedListener, boolean deniedFinishPage, String... permission) {
        with(context).permission(permission)
                .rationale(description)
                .onDenied(new DeniedListener<List<String>>() {
                    @Override
                    public boolean permissionFailure(List<String> permissions, List<String> granted, boolean never) {
                        if (deniedListener != null) {
                            return deniedListener.permissionFailure(permissions, granted, never);
                        }
                        return false;
                    }
                })
                .onGranted(grantedListener)
                .deniedFinishPage(deniedFinishPage)
                .request();
    }
}
