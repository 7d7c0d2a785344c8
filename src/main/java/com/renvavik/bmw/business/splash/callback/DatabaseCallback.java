/*
 * Callback contract that hands one loaded splash entity back to its caller.
 */
package com.renvavik.bmw.business.splash.callback;

import com.renvavik.bmw.business.splash.entity.SplashEntity;

public interface DatabaseCallback {
    void onLoadEntity(SplashEntity splashEntity);
}
