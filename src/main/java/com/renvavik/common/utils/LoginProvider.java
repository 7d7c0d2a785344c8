package com.renvavik.common.utils;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Obtained as an ARouter IProvider service at /account/logout; ends the current login.
 */
public interface LoginProvider extends IProvider {
    /**
     * Clears the session, e.g. when the server says the token is no longer valid.
     */
    void relogin(boolean relogin);
}
