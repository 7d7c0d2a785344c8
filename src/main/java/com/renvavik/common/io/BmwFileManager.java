package com.renvavik.common.io;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures the user saves, kept in DCIM/bmw on external storage.
 */
public class BmwFileManager {

    /**
     * Writes the bitmap as a JPEG named fileName into DCIM/bmw and returns the file; with recycle
     * the bitmap is recycled afterwards. Throws when the file can't be written.
     */
    public static File saveToPhotoSaveDir(Bitmap bitmap, String fileName, boolean recycle) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bmw");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
        return file;
    }
}
