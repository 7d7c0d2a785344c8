/*
 * RequestSource backed by a FragmentActivity. It supplies the activity as the Context, asks it
 * about rationale and starts activities for result from it, and recycle drops the reference.
 * Before API 23 the rationale check always returns false.
 */
package com.renvavik.common.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

public class SupportFragmentActivitySource extends RequestSource {

    private FragmentActivity mFragmentActivity;

    public SupportFragmentActivitySource(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }
    @Override
    public Context getContext() {
        return mFragmentActivity;
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return mFragmentActivity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void startActivityForResult(Intent intent, int REQUEST_PERMISSION_SETTING) {
        mFragmentActivity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    @Override
    public void recycle() {
        mFragmentActivity = null;
    }

    @Override
    public <T> T getSource(Class<T> clazz) {
        // For example, FragmentActivity.class returns the activity, while Fragment.class returns
        // null because an activity is not a Fragment.
        if (clazz.isAssignableFrom(mFragmentActivity.getClass())) return (T) mFragmentActivity;
        return null;
    }
}
