/*
 * Registry for LifecycleListener objects; FragmentLifecycle implements it with weakly held
 * listeners.
 */
package com.renvavik.common.permission;

public interface Lifecycle {
    /**
     * 添加生命周期监听
     */
    void addLifecycle(LifecycleListener lifecycleListener);

    /**
     * 移除生命周期监听
     */
    void removeLifecycle(LifecycleListener lifecycleListener);
}
