/*
 * Fluent builder for a permission request: set the permissions, the rationale text, the listeners
 * and whether denial closes the page, then call request.
 */
package com.renvavik.common.permission;

import java.util.List;

public interface RequestPermission {

    void request();

    RequestPermission rationale(String message);

    RequestPermission onGranted(GrantedListener<List<String>> grantedListener);

    RequestPermission onDenied(DeniedListener<List<String>> deniedListener);

    RequestPermission deniedFinishPage(boolean deniedFinishPage);

    RequestPermission permission(String... permissions);
}
