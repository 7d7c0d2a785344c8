/*
 * ARouter provider interface giving the current user id and login status.
 */
package com.renvavik.common.utils;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UserProvider extends IProvider {
    String getUserId();

    boolean isLoginStatus();
}
