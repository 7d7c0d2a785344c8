/*
 * Factory that builds a new FileCacheManager for the given context on each call; no instance is
 * kept.
 */
package com.renvavik.common.io;

import android.content.Context;

/**
 * 文件缓存管理工厂
 *
 */

public class FileCacheManagerFactory {
    /**
     * 默认的缓存工厂
     *
     * @param context
     * @return
     */
    public static IFileCacheManager getDefaultCacheManager(Context context) {
        return new FileCacheManager(context);
    }
}
