/*
 * Binds each EventReportBean to a row of the layout given by the caller. It fills one text view
 * with the reporter's name and another with the reporter's mobile number, each inserted into a
 * formatted string resource.
 */
package com.renvavik.bmw.business.convenient.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.publisher.entity.EventReportBean;

import java.util.List;

public class EventsSignUpListAdapter extends BaseQuickAdapter<EventReportBean, BaseViewHolder> {

    public EventsSignUpListAdapter(int layoutResId, @Nullable List<EventReportBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EventReportBean bean) {
        // Each value is substituted into a string resource's format argument rather than set as
        // raw text.
        holder.setText(R.id.tv_name,
                getContext().getResources().getString(R.string.text_event_sign_up_name,
                        bean.getReport_name()));
        holder.setText(R.id.tv_mobile,
                getContext().getResources().getString(R.string.text_event_sign_up_mobile,
                        bean.getReport_mobile()));

    }
}
