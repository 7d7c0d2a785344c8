/*
 * Lists store feedback entries with their content and formatted creation time.
 */
package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StoreFeedbackBean;
import com.renvavik.common.utils.TimeUtil;

import java.util.List;

public class StoreFeedbackAdapter extends BaseQuickAdapter<StoreFeedbackBean,BaseViewHolder> {

    public StoreFeedbackAdapter(int layoutResId, List<StoreFeedbackBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreFeedbackBean storeFeedbackBean) {

        baseViewHolder.setText(R.id.textContent,storeFeedbackBean.getContent());

        // createtime must be a numeric string. Null or non-numeric text makes Long.parseLong throw
        // NumberFormatException during bind.
        baseViewHolder.setText(R.id.textTime, TimeUtil.formatDateTime(Long.parseLong(storeFeedbackBean.getCreatetime()),"HH:mm","yyyy年MM月dd日 HH:mm"));
    }
}
