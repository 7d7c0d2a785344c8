/*
 * Holder for posts with no media; all of the binding is left to the shared
 * MomentsViewHolder.bindData.
 */
package com.renvavik.bmw.business.home.viewholder;

import android.view.View;

import com.renvavik.bmw.entity.CircleBean;

public class MomentsTextViewHolder extends MomentsViewHolder{
    public MomentsTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(CircleBean circleBean) {
        super.bindData(circleBean);
    }
}
