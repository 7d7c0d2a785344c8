package com.renvavik.common.fresco;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Starts Fresco with its disk cache in a folder of the app.
 */
public class FrescoInitHelper {

    /**
     * Starts Fresco with its main disk cache in cacheDir; does nothing when Fresco already runs.
     */
    public static void init(Context context, File cacheDir) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir.getParentFile())
                .setBaseDirectoryName(cacheDir.getName())
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context, config);
    }
}
