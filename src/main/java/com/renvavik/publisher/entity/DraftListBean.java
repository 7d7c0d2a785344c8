package com.renvavik.publisher.entity;

import com.renvavik.publisher.db.bean.Draft;

import java.util.List;

/**
 * One row of the draft list: the stored draft, its parsed attachments and the preview
 * (title, first text as subTitle, first picture as img).
 */
public class DraftListBean {
    private Draft draftBean;
    private List<AttachBean> attachList;
    private String title;
    private String subTitle;
    private String img;

    public Draft getDraftBean() {
        return draftBean;
    }

    public void setDraftBean(Draft draftBean) {
        this.draftBean = draftBean;
    }

    public List<AttachBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AttachBean> attachList) {
        this.attachList = attachList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
