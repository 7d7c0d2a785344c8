/*
 * Supplies one chip per string in the list to a FlowLayout, each inflated from its own layout with
 * a 4dp right margin and 1dp top and bottom margins. Binding only sets the chip text. The list is
 * kept by reference, so the count and the texts follow whatever that list holds when the layout
 * asks.
 */
package com.renvavik.bmw.business.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvavik.bmw.R;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.widget.CustomTextView;
import com.renvavik.common.widget.FlowLayout;

import java.util.List;

public class TreatmentAdapter extends FlowLayout.Adapter<TreatmentAdapter.FlowViewHolder> {
    private static final String TAG = "FlowAdapter";
    private List<String> mContentList;
    private Context mContext;
    private final int[] intArray;

    public TreatmentAdapter(Context mContext, List<String> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
        intArray = mContext.getResources().getIntArray(R.array.color_list);
    }

    @Override
    public FlowViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_recruit_comapny_treat,
                parent, false);
        // Copies the params produced by inflating against the parent into margin params; without
        // the parent they would be absent.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int marginRight = ScreenUtils.dip2Px(mContext, 4);
        int marginTop = ScreenUtils.dip2Px(mContext, 1);
        mlp.setMargins(0, marginTop, marginRight, marginTop);
        view.setLayoutParams(mlp);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        // The position indexes straight into the list; getItemCount keeps it in range.
        holder.content.setCtvText(mContentList.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero and no chips are created; a null list throws here.
        return mContentList.size();
    }

    class FlowViewHolder extends FlowLayout.ViewHolder {
        CustomTextView content;

        public FlowViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_name);
        }
    }
}
