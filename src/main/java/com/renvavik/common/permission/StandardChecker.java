package com.renvavik.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Asks the system whether each permission is granted to the app.
 */
public class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context source, List<String> permissions) {
        return hasPermission(source, permissions.toArray(new String[0]));
    }

    /**
     * True when every permission is granted; true for none.
     */
    @Override
    public boolean hasPermission(Context source, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(source, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
