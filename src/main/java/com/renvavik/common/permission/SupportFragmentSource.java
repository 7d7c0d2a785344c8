/*
 * RequestSource backed by a support Fragment. Its context is the fragment's activity, and
 * rationale checks and activities for result go through the fragment itself. Before API 23 the
 * rationale check always returns false, and recycle drops the fragment.
 */
package com.renvavik.common.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class SupportFragmentSource extends RequestSource {
    private Fragment mFragment;

    public SupportFragmentSource(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return mFragment.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void startActivityForResult(Intent intent, int REQUEST_PERMISSION_SETTING) {
        mFragment.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    @Override
    public void recycle() {
        mFragment = null;
    }

    @Override
    public <T> T getSource(Class<T> clazz) {
        // Returns the fragment only when it is an instance of clazz, so FragmentActivity.class
        // yields null here.
        if (clazz.isAssignableFrom(mFragment.getClass())) return (T) mFragment;
        return null;
    }
}
