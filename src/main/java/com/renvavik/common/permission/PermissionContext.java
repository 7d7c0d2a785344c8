/*
 * Bundle handed from CheckerRequestNormal to RequestManagerRetriever. It carries the permissions
 * still missing, the request source, both listeners, the checker and the finish flag. Every field
 * is set once in the constructor and only read afterwards. The denied list is kept by reference,
 * not copied, so later changes by its creator would show through.
 */
package com.renvavik.common.permission;

import java.util.List;

public class PermissionContext {
    //被拒绝的权限
    private List<String> deniedPermissions;
    //请求来源
    private RequestSource requestSource;
    //授予权限的监听器
    private GrantedListener<List<String>> grantedListener;
    //拒绝权限的监听器
    private DeniedListener<List<String>> deniedListener;
    //权限检查器
    private PermissionChecker permissionChecker;
    //是否拒绝后结束界面
    private boolean deniedFinishActivity;

    public PermissionContext(List<String> deniedPermissions, RequestSource source, GrantedListener<List<String>> grantedListener,
                             DeniedListener<List<String>> deniedListener, PermissionChecker checker, boolean finishActivity) {
        this.deniedPermissions = deniedPermissions;
        this.requestSource = source;
        this.grantedListener = grantedListener;
        this.deniedListener = deniedListener;
        this.permissionChecker = checker;
        this.deniedFinishActivity = finishActivity;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public RequestSource getRequestSource() {
        return requestSource;
    }

    public GrantedListener<List<String>> getGrantedListener() {
        return grantedListener;
    }

    public DeniedListener<List<String>> getDeniedListener() {
        return deniedListener;
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    /**
     * Holds the deniedFinishPage flag from the request builder.
     */
    public boolean isDeniedFinishActivity() {
        return deniedFinishActivity;
    }
}
