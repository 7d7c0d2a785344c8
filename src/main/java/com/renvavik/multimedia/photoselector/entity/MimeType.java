package com.renvavik.multimedia.photoselector.entity;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * The picture types the photo selector knows, by MIME type and file extension.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /**
     * Pictures without animation: every type but GIF.
     */
    public static Set<MimeType> ofStaticImage() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    /**
     * Whether the path or URL names a GIF file (by extension).
     */
    public static boolean isGif(String path) {
        return GIF.matches(path);
    }

    /**
     * Whether the path or URL names a WebP file (by extension).
     */
    public static boolean isWebP(String path) {
        return WEBP.matches(path);
    }

    private boolean matches(String path) {
        if (path == null) {
            return false;
        }
        String p = path.toLowerCase(Locale.US);
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        for (String extension : extensions) {
            if (p.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
