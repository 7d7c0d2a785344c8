package com.renvavik.oss.upload.entity;

import com.google.gson.annotations.Expose;
import com.renvavik.multimedia.photoselector.entity.Item;

/**
 * One block of published content: type 0 text (desc), 1 picture (url and size, as strings).
 * attach is the local picture being uploaded; its remoteUrl becomes url. key names the form
 * field the block is sent under, where a form needs that. Only the @Expose fields go into the
 * JSON the server gets.
 */
public class PostDataBean {
    @Expose
    private int type;
    @Expose
    private String desc = "";
    @Expose
    private String url = "";
    @Expose
    private String width = "";
    @Expose
    private String height = "";
    private String key;
    private Item attach;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Item getAttach() {
        return attach;
    }

    public void setAttach(Item attach) {
        this.attach = attach;
    }
}
