/*
 * Supplies one tag chip per string in the list to a FlowLayout. Each chip is inflated from a fixed
 * layout and given small right and vertical margins. Chip backgrounds cycle through a color array
 * read from resources once in the constructor, so neighbouring chips take successive colors and
 * the sequence repeats.
 */
package com.renvavik.bmw.business.lawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvavik.bmw.R;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.widget.CustomTextView;
import com.renvavik.common.widget.FlowLayout;

import java.util.List;

public class FlowAdapter extends FlowLayout.Adapter<FlowAdapter.FlowViewHolder> {
    private static final String TAG = "FlowAdapter";
    private List<String> mContentList;
    private Context mContext;
    /**
     * Read once at construction; its length sets how many chips pass before the colors repeat.
     */
    private final int[] intArray;

    public FlowAdapter(Context mContext, List<String> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
        intArray = mContext.getResources().getIntArray(R.array.color_list);
    }

    @Override
    public FlowViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_lawyer_profession,
                parent, false);
        // Inflating with the parent but attachToRoot false gives the view layout params, which are
        // copied here into margin params so margins can be set.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int marginRight = ScreenUtils.dip2Px(mContext, 4);
        int marginTop = ScreenUtils.dip2Px(mContext, 1);
        mlp.setMargins(0, marginTop, marginRight, marginTop);
        view.setLayoutParams(mlp);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        holder.content.setCtvText(mContentList.get(position));
        // The position modulo the array length wraps the colors: with 5 colors, position 7 uses
        // index 2. An empty color array makes this throw ArithmeticException.
        holder.content.setCtvBackgroundColor(intArray[position % intArray.length]);
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }

    /**
     * Looks up the chip's text view by id once per created view and keeps it for every later bind.
     */
    class FlowViewHolder extends FlowLayout.ViewHolder {
        CustomTextView content;

        public FlowViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_name);
        }
    }
}
