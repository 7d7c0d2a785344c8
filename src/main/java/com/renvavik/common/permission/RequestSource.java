package com.renvavik.common.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Where a permission request comes from (an activity or a fragment): gives its context, asks it
 * about rationales and starts screens for a result through it.
 */
public abstract class RequestSource {

    /**
     * The context of the source; null once it is gone.
     */
    public abstract Context getContext();

    /**
     * True when the system would show a rationale for the permission, i.e. it was denied before
     * but not for good.
     */
    public abstract boolean isShowRationalePermission(String permission);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * Drops the reference to the source.
     */
    public abstract void recycle();

    /**
     * The source itself when it is of the given type, otherwise null.
     */
    public abstract <T> T getSource(Class<T> clazz);
}
