/*
 * Shows a list of consultation entries, each row built from one of two layouts chosen by the
 * item's type. Both row kinds show a formatted time and the content text. Only the detail kind
 * also shows a name label and an avatar; tapping the avatar routes to that lawyer's page by id.
 */
package com.renvavik.bmw.business.lawyer.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.ConsultDetailMultiItem;
import com.renvavik.bmw.entity.ConsultDetailsBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.utils.TimeUtil;

import java.util.List;

public class ConsultDetailsAdapter extends BaseMultiItemQuickAdapter<ConsultDetailMultiItem, BaseViewHolder> {

    public static final int TYPE_CONSULT_DETAILS = 1;
    public static final int TYPE_CONSULT_ADD = 2;

    public ConsultDetailsAdapter(List<ConsultDetailMultiItem> data) {
        super(data);
        // Links each type constant to its row layout. Every item must report one of these two
        // values from getItemType so the adapter can find a layout.
        addItemType(TYPE_CONSULT_DETAILS, R.layout.layout_consult_details_item1);
        addItemType(TYPE_CONSULT_ADD, R.layout.layout_consult_details_item2);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultDetailMultiItem multiItem) {
        ConsultDetailsBean item = multiItem.getConsultDetailsBean();
        // createtime is parsed with Long.parseLong, so a null or non-numeric value throws
        // NumberFormatException before any view is set.
        holder.setText(R.id.tv_date, TimeUtil.formatDateTime(Long.parseLong(item.getCreatetime()), "HH:mm", "yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.tv_content, item.getContent());
        switch (multiItem.getItemType()) {
            case TYPE_CONSULT_DETAILS:
                holder.setText(R.id.tv_name, item.getLawyer().getName() + "  律师");
                SimpleDraweeView userHeader = holder.getView(R.id.iv_userhead);
                userHeader.setImageURI(item.getLawyer().getAvatar());
                // The lambda captures this row's item, so a recycled holder's click goes to the
                // lawyer bound most recently.
                userHeader.setOnClickListener(
                        v -> RouteBase.INSTANCE.toLawyerDetails(item.getLawyer().getLawyerid())
                );
                break;
            case TYPE_CONSULT_ADD:
                holder.setText(R.id.tv_name, "咨询补充:");
                break;
        }
    }
}
