package com.renvavik.common.permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The RuntimeOption of a request source: builds its permission request (a runtime check from
 * Android 6.0 on) or its settings page opener.
 */
public class CheckerOption implements RuntimeOption {
    private static final PermissionFactory FACTORY = new CreatePersmissionFactory();

    private final RequestSource source;

    public CheckerOption(RequestSource source) {
        this.source = source;
    }

    @Override
    public RequestPermission permission(String[]... permissions) {
        List<String> all = new ArrayList<>();
        for (String[] group : permissions) {
            all.addAll(Arrays.asList(group));
        }
        return permission(all.toArray(new String[0]));
    }

    @Override
    public RequestPermission permission(String... permission) {
        return FACTORY.create(source).permission(permission);
    }

    @Override
    public RequestSetting setting() {
        return new PermissionSetting(source);
    }
}
