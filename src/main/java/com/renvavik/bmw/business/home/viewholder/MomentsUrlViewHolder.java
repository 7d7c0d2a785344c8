/*
 * Binds a link post: after the shared fields, it shows the link's title and opens its URL in a web
 * view when the title is tapped.
 */
package com.renvavik.bmw.business.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.event.RouteBase;

public class MomentsUrlViewHolder extends MomentsViewHolder{
    private final TextView mUrlTitle;

    public MomentsUrlViewHolder(View itemView) {
        super(itemView);
        mUrlTitle = itemView.findViewById(R.id.tv_text);
    }

    @Override
    public void bindData(CircleBean circleBean) {
        super.bindData(circleBean);
        // A null or empty title falls back to a fixed label, so the tap target is not blank.
        mUrlTitle.setText(TextUtils.isEmpty(circleBean.getUrl_title()) ? "网页" : circleBean.getUrl_title());
        mUrlTitle.setOnClickListener(v -> RouteBase.INSTANCE.toWebView(circleBean.getUrl()));
    }
}
