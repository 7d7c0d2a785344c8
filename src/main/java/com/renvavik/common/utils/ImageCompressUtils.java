package com.renvavik.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvavik.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes smaller JPEG copies of pictures in the app's cache; the picture itself is left as it is.
 */
public class ImageCompressUtils {
    /**
     * Longest side of a picture sent to the server, in px.
     */
    private static final int SCALED_MAX_SIDE = 1280;
    /**
     * Longest side of a share thumbnail, in px.
     */
    private static final int THUMBNAIL_MAX_SIDE = 150;

    /**
     * A new JPEG copy of the picture with its longest side at most 1280 px, for upload. The caller
     * owns the copy and may delete it. A file that is no picture is copied as it is. Null when the
     * file can't be read.
     */
    public static String getScaledImage(String imgPath) {
        File out = newCacheFile("scaled_");
        if (compress(imgPath, SCALED_MAX_SIDE, 85, out)) {
            return out.getAbsolutePath();
        }
        try {
            copy(new File(imgPath), out);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new small JPEG copy of the picture (longest side at most 150 px) for a share thumbnail; the
     * path itself when it is no picture.
     */
    public static String getThumbnailImage(String imgPath) {
        File out = newCacheFile("thumb_");
        if (compress(imgPath, THUMBNAIL_MAX_SIDE, 80, out)) {
            return out.getAbsolutePath();
        }
        return imgPath;
    }

    private static File newCacheFile(String prefix) {
        File dir = new File(BaseApp.getAppContext().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }

    private static boolean compress(String imgPath, int maxSide, int quality, File out) {
        if (imgPath == null) return false;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) return false;
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap result = bitmap;
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            return result.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (result != bitmap) result.recycle();
            bitmap.recycle();
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }
    }
}
