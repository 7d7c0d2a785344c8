/*
 * A Fragment that serves as the CallPermission for a PermissionRequestManager. It forwards its
 * start, stop and destroy callbacks to a FragmentLifecycle, and passes permission and activity
 * results to the CallResult that is currently set. Results that arrive while no CallResult is set,
 * for example after removeCallResult, are dropped.
 */
package com.renvavik.common.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PermissionSupportFragment extends Fragment implements CallPermission{
    private FragmentLifecycle fragmentLifecycle = new FragmentLifecycle();
    /**
     * Kept on the fragment so that RequestManagerRetriever reuses one manager for each fragment.
     */
    private PermissionRequestManager requestManager;
    private CallResult callResult;

    public PermissionRequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(PermissionRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public FragmentLifecycle getFragmentLifecycle() {
        return fragmentLifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentLifecycle.callStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentLifecycle.callStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentLifecycle.callDestory();
    }

    @Override
    public void onRequestPermissionsResult(int REQUEST_PERMISSION_CODE, String[] permissions, int[] grantResults) {
        if (callResult != null) {
            callResult.onRequestPermissionsResult(REQUEST_PERMISSION_CODE, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callResult != null) {
            callResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setCallResult(CallResult callResult) {
        this.callResult = callResult;
    }

    @Override
    public void removeCallResult() {
        callResult = null;
    }
}
