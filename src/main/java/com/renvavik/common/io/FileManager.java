package com.renvavik.common.io;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: where they are, how much they hold, and clearing them. init must run
 * first (the Application does it).
 */
public class FileManager {
    /**
     * Set by init; null before.
     */
    public static FileManager instance;

    private final IFileCacheManager cacheManager;

    private FileManager(Context context) {
        cacheManager = FileCacheManagerFactory.getDefaultCacheManager(context);
    }

    public static void init(Context context) {
        instance = new FileManager(context);
    }

    public static FileManager getInstance() {
        return instance;
    }

    /**
     * The cache folder of that name, e.g. "img" for pictures; made if missing.
     */
    public File getCachePath(String name) {
        return cacheManager.getAndroidCachePath(name);
    }

    /**
     * Bytes of all files under the folder.
     */
    public long getTotalSizeOfFilesInDir(File dir) {
        return cacheManager.getCacheSize(dir);
    }

    /**
     * A size for people: "0B", "512B", "1.5KB", "12.3MB", "1.0GB".
     */
    public String formetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.CHINA, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public void deleteAllFile(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteAllFile(child.getAbsolutePath());
            }
            child.delete();
        }
    }
}
