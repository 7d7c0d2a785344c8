package com.renvavik.multimedia.photoselector.activity;

import java.io.Serializable;

/**
 * A picture to preview: its URL and size in pixels (0 when unknown).
 */
public class ImageInfo implements Serializable {
    public String url;
    public int width;
    public int height;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
