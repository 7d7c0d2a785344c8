/*
 * Request for platform versions before API 23 that grants everything at once. The builder setters
 * only store values, and request reports every requested permission as granted without checking
 * any of them.
 */
package com.renvavik.common.permission;

import java.util.Arrays;
import java.util.List;

public class CheckerRequestLowVersion implements RequestPermission {
    private String[] permissions;
    private String rationaleDescription;
    private GrantedListener<List<String>> grantedListener;
    private DeniedListener<List<String>> deniedListener;
    private RequestSource requestSource;

    public CheckerRequestLowVersion(RequestSource source) {
        this.requestSource = source;
    }

    @Override
    public RequestPermission permission(String... permission) {
        this.permissions = permission;
        return this;
    }

    @Override
    public RequestPermission rationale(String description) {
        this.rationaleDescription = description;
        return this;
    }

    @Override
    public RequestPermission onGranted(GrantedListener<List<String>> grantedListener) {
        this.grantedListener = grantedListener;
        return this;
    }

    @Override
    public RequestPermission onDenied(DeniedListener<List<String>> deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    /**
     * Kept for the builder chain; the flag is not stored here.
     */
    @Override
    public RequestPermission deniedFinishPage(boolean finish) {
        return this;
    }

    @Override
    public void request() {
        // Only the granted listener is called; when it is null, request does nothing, and the
        // denied listener and rationale text are not read.
        GrantedListener<List<String>> grantedListener = this.grantedListener;
        if (grantedListener != null) {
            // Arrays.asList wraps the permissions array, so the list passed on is fixed-size.
            grantedListener.permissionSuccess(Arrays.asList(permissions));
        }
    }
}
