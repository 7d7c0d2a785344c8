package com.renvavik.base;

/**
 * Request codes shared by screens that start another screen for a result.
 */
public class CommonRequestCode {
    /**
     * Picking pictures in the photo selector for an editor (EditUserInfoActivity reads the result
     * back as request code 1).
     */
    public static final int EDITOR_CHOOSE_PIC_CODE = 1;
}
