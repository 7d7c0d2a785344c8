/*
 * Page start, stop and destroy callbacks; FragmentLifecycle also calls them on registration to
 * replay the current state.
 */
package com.renvavik.common.permission;

public interface LifecycleListener {
    /**
     * 告诉监听使用者页面已经销毁
     */
    void onDestroy();

    /**
     * 表示前台页面已经废弃,已经进行了状态保存等操作,疑似进行了跳转操作
     */
    void onStop();

    /**
     * 前台回来了的监听
     */
    void onStart();
}
