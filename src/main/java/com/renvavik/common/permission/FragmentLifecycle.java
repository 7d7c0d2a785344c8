/*
 * Tracks a page's start, stop and destroy state and forwards each change to the registered
 * listeners. Listeners are held weakly through a WeakHashMap-backed set, so one no longer
 * referenced elsewhere drops out of it. Registering a listener replays the current state to it at
 * once.
 */
package com.renvavik.common.permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class FragmentLifecycle implements Lifecycle {

    private Set<LifecycleListener> lifecycleListenerSet = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    //是否被销毁
    private boolean isDestroyed;
    //是否已启动
    private boolean isStarted;

    @Override
    public void addLifecycle(LifecycleListener lifecycleListener) {
        lifecycleListenerSet.add(lifecycleListener);
        // Example: a listener added after callStop gets onStop, and one added before any call also
        // gets onStop, since isStarted starts false.
        if (isDestroyed) {
            lifecycleListener.onDestroy();
        } else if (isStarted) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }

    @Override
    public void removeLifecycle(LifecycleListener lifecycleListener) {
        lifecycleListenerSet.remove(lifecycleListener);
    }

    public void callStart() {
        isStarted = true;
        // The live set is iterated here, so listeners must not add or remove entries from inside
        // onStart or onStop.
        for (LifecycleListener lifecycleListener : lifecycleListenerSet) {
            lifecycleListener.onStart();
        }
    }

    public void callStop() {
        isStarted = false;
        for (LifecycleListener lifecycleListener : lifecycleListenerSet) {
            lifecycleListener.onStop();
        }
    }

    public void callDestory() {
        isDestroyed = true;
        // A copy is iterated so that a listener may remove itself in onDestroy; isDestroyed is
        // never reset afterwards.
        for (LifecycleListener lifecycleListener : new ArrayList<LifecycleListener>(lifecycleListenerSet)) {
            lifecycleListener.onDestroy();
        }
    }

}
