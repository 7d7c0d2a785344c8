/*
 * Gives out the app's folders, preferring external storage while it is mounted and falling back to
 * internal storage. Most getters pass through dir, which creates the folder and its parents when
 * missing. getAndroidCacheListPath is the exception: it only reports folders that already exist.
 * getCacheSize adds up file lengths recursively.
 */
package com.renvavik.common.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Default IFileCacheManager: the app's own folders, on external storage while it is mounted and
 * in internal storage otherwise. Every folder handed out exists.
 */
public class FileCacheManager implements IFileCacheManager {
    private final Context context;

    public FileCacheManager(Context context) {
        // Keeps the application context when there is one, so this object does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File dir(File parent, String name) {
        File file = new File(parent, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public long getCacheSize(File file) {
        // A null or missing path counts as 0 bytes and a file counts as its length. For a folder,
        // the lengths of everything below it are added: a 100-byte file plus a subfolder holding a
        // 50-byte file gives 150.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot read, and such a folder adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getCacheSize(child);
            }
        }
        return size;
    }

    @Override
    public List<File> getCaches() {
        List<File> caches = new ArrayList<>(2);
        caches.add(context.getCacheDir());
        // External cache is added only when storage is mounted and the platform returns a folder,
        // so the list holds one or two entries, internal first.
        File external = isMounted() ? context.getExternalCacheDir() : null;
        if (external != null) {
            caches.add(external);
        }
        return caches;
    }

    @Override
    public File getAndroidRootFile(String rootName) {
        // While storage is mounted, this root is the top of shared external storage, not an app
        // folder. Otherwise it is the internal files folder.
        File root = isMounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return dir(root, rootName);
    }

    @Override
    public File getAndroidFiles(String subDirPathName) {
        return dir(context.getFilesDir(), subDirPathName);
    }

    @Override
    public File getAndroidCacheInnerPath(String cacheName) {
        return dir(context.getCacheDir(), cacheName);
    }

    @Override
    public File getAndroidCachePath(String cacheName) {
        File external = isMounted() ? context.getExternalCacheDir() : null;
        // An unmounted card, or a null external cache folder, sends the request to the internal
        // cache folder.
        if (external == null) {
            return getAndroidCacheInnerPath(cacheName);
        }
        return dir(external, cacheName);
    }

    @Override
    public List<File> getAndroidCacheListPath(String cacheName) {
        List<File> list = new ArrayList<>(2);
        // Checks the same name under each cache root and keeps only the ones that exist, so the
        // result holds zero to two folders and nothing is created.
        for (File cache : getCaches()) {
            File file = new File(cache, cacheName);
            if (file.exists()) {
                list.add(file);
            }
        }
        return list;
    }
}
