/*
 * Process-wide singleton that finds or creates the PermissionRequestManager for an activity. get
 * works only when the request source's context is a FragmentActivity and returns null otherwise.
 * It looks up the helper fragment by tag in the activity's support FragmentManager, adds one if
 * absent, creates its manager on first use, and installs the new PermissionContext each time.
 * tempCache holds a freshly added fragment until a message on the main looper removes it.
 */
package com.renvavik.common.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理单元
 */
public class RequestManagerRetriever implements Handler.Callback {
    private static final String FRAG_TAG = "permission_fragment";
    private static final int REMOVE_SUPPORT_FRAGMENT = 1;
    private Map<FragmentManager,PermissionSupportFragment> tempCache = new HashMap<>();
    /**
     * Bound to the main looper, so cache removal runs after the main-thread work that posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);


    private static class RetrieverHolder {
        /**
         * The holder class delays creating the singleton until instance is first called, and class
         * initialization makes that creation thread-safe.
         */
        private static RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();
    }

    public static RequestManagerRetriever instance() {
        return RetrieverHolder.requestManagerRetriever;
    }

    public PermissionRequestManager get(PermissionContext permissionContext) {
        Context context = permissionContext.getRequestSource().getContext();
        if (context instanceof FragmentActivity) {
            return load((FragmentActivity) context, permissionContext);
        }
        return null;
    }

    private PermissionRequestManager load(FragmentActivity activity, PermissionContext permissionContext){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return supportFragmentManagerGet(fragmentManager,permissionContext);
    }

    private PermissionRequestManager supportFragmentManagerGet(FragmentManager fragmentManager, PermissionContext permissionContext) {
        PermissionSupportFragment supportFragment = getPermissionSupportFragment(fragmentManager);
        PermissionRequestManager manager = supportFragment.getRequestManager();
        if (manager == null) {
            manager = new PermissionRequestManager(supportFragment, supportFragment.getFragmentLifecycle());
            supportFragment.setRequestManager(manager);
        }
        // Replaces any earlier context, so the most recent get decides what the shared manager
        // requests.
        manager.setPermissionContext(permissionContext);
        return manager;
    }


    private PermissionSupportFragment getPermissionSupportFragment(FragmentManager fragmentManager) {
        PermissionSupportFragment supportFragment = (PermissionSupportFragment) fragmentManager.findFragmentByTag(FRAG_TAG);
        if (supportFragment == null) {
            // Finds a fragment that was added but is not yet visible by tag, so that a second one
            // is not added.
            supportFragment = tempCache.get(fragmentManager);
            if (supportFragment == null) {
                supportFragment = new PermissionSupportFragment();
                tempCache.put(fragmentManager, supportFragment);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(supportFragment, FRAG_TAG);
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the commit at once so the fragment is attached before the manager asks for
                // permissions through it.
                fragmentManager.executePendingTransactions();
                // Posts the cache removal; once it is handled, lookups rely on findFragmentByTag
                // alone.
                handler.obtainMessage(REMOVE_SUPPORT_FRAGMENT, fragmentManager).sendToTarget();

            }
        }
        return supportFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REMOVE_SUPPORT_FRAGMENT:
                FragmentManager fm = (FragmentManager) msg.obj;
                tempCache.remove(fm);
                break;
        }
        return false;
    }
}
