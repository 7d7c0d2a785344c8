package com.renvavik.base;

/**
 * Request codes of runtime permission requests.
 */
public class PermissionRequestCode {
    /**
     * Storage permission asked before saving a file.
     */
    public static final int DOWNLOAD_PERMISSION = 2001;
}
