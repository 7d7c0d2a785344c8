package com.renvavik.common.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Permissions asked for together, and their names for people.
 */
public class Permission {

    public static final class Group {
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * The names for people of the permissions, one per kind, e.g. both location permissions give
     * one "位置信息"; an unknown permission keeps its own name.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            names.add(name(permission));
        }
        return new ArrayList<>(names);
    }

    private static String name(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            default:
                return permission;
        }
    }
}
