/*
 * Represents one row of a multi-type event list, where itemType picks the row layout and one of
 * three payload beans carries its data. Each constructor stores the type plus a single payload and
 * leaves the other two null. Code binding a row must therefore read the getter that matches the
 * constructor the row was built with.
 */
package com.renvavik.bmw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvavik.publisher.entity.AttachMentBean;
import com.renvavik.publisher.entity.EventBean;

public class EventDetailsMultiItem implements MultiItemEntity {

    /**
     * Row codes 1 to 8 for getItemType; nothing here ties a code to a payload, so pairing, for
     * example, TYPE_EVENT_INFO with an EventBean is left to the code that builds the item.
     */
    public static final int TYPE_EVENT_INFO = 1;
    public static final int TYPE_EVENT_SIGN_UP = 2;
    public static final int TYPE_EVENT_PIC_TEXT = 3;
    public static final int TYPE_EVENT_CONTENT = 4;
    public static final int TYPE_MOMENT_TEXT = 5;
    public static final int TYPE_MOMENT_PIC = 6;
    public static final int TYPE_MOMENT_URL = 7;
    public static final int TYPE_EMPTY = 8;


    /**
     * There is no setter, so the type is fixed at construction.
     */
    private int itemType;

    private AttachMentBean attachMentBean;
    private CircleBean circleBean;
    private EventBean eventBean;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Event-backed row; circleBean and attachMentBean stay null.
     */
    public EventDetailsMultiItem(int itemType, EventBean eventBean){
        this.itemType = itemType;
        this.eventBean = eventBean;
    }

    /**
     * Circle-backed row; eventBean and attachMentBean stay null.
     */
    public EventDetailsMultiItem(int itemType, CircleBean circleBean){
        this.itemType = itemType;
        this.circleBean = circleBean;
    }

    /**
     * Attachment-backed row; eventBean and circleBean stay null.
     */
    public EventDetailsMultiItem(int itemType, AttachMentBean attachMentBean){
        this.itemType = itemType;
        this.attachMentBean = attachMentBean;
    }

    public AttachMentBean getAttachMentBean() {
        return attachMentBean;
    }

    /**
     * The setters can give one item more than one payload, but getItemType still reports only the
     * code passed to the constructor.
     */
    public void setAttachMentBean(AttachMentBean attachMentBean) {
        this.attachMentBean = attachMentBean;
    }

    public CircleBean getCircleBean() {
        return circleBean;
    }

    public void setCircleBean(CircleBean circleBean) {
        this.circleBean = circleBean;
    }

    public EventBean getEventBean() {
        return eventBean;
    }

    public void setEventBean(EventBean eventBean) {
        this.eventBean = eventBean;
    }
}
