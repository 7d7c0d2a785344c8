/*
 * Wraps one ConsultDetailsBean with a view-type code so a multi-item list adapter can choose a row
 * layout from getItemType and bind the row from the bean.
 */
package com.renvavik.bmw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ConsultDetailMultiItem implements MultiItemEntity {

    /**
     * View-type codes returned by getItemType; the adapter maps each value to one layout, so the
     * two values must stay distinct.
     */
    public static final int TYPE_LAWYER = 1;
    public static final int TYPE_REPLY = 2;

    private int itemType;
    private ConsultDetailsBean consultDetailsBean;

    /**
     * Both fields are stored as given; nothing checks that itemType is one of the codes above or
     * that the bean is non-null.
     */
    public ConsultDetailMultiItem(int itemType,ConsultDetailsBean consultDetailsBean){
        this.itemType = itemType;
        this.consultDetailsBean = consultDetailsBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ConsultDetailsBean getConsultDetailsBean() {
        return consultDetailsBean;
    }

    public void setConsultDetailsBean(ConsultDetailsBean consultDetailsBean) {
        this.consultDetailsBean = consultDetailsBean;
    }
}
