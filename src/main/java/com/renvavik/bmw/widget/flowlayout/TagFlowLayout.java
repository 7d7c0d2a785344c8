/*
 * Keeps the tapped selection in mSelectedView and mirrors it in each tag view's selected state.
 * setAdapter registers this layout as the adapter's change listener and builds the views. Each
 * later setSelectedList on the adapter comes back through onChanged and rebuilds them, resetting
 * the selection to the adapter's preset positions and dropping taps made since.
 */
package com.renvavik.bmw.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renvavik.common.widget.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link FlowLayout} of selectable tags from a {@link TagAdapter}: a tap toggles the tag's
 * selection, reports the selected positions to the OnSelectListener and the tap to the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mTagAdapter;
    /**
     * Holds positions, not views; each tap adds or removes one.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        showTags(adapter);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** The selected positions (a copy). */
    public Set<Integer> getSelectedList() {
        // Changing the returned set leaves the layout's selection untouched.
        return new HashSet<>(mSelectedView);
    }

    @Override
    public void onChanged() {
        showTags(mTagAdapter);
    }

    private <T> void showTags(TagAdapter<T> adapter) {
        // Clearing first keeps a rebuild from adding a second copy of each tag.
        removeAllViews();
        mSelectedView.clear();
        // With preset {0, 2} and three tags, tags 0 and 2 are drawn selected.
        mSelectedView.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setSelected(mSelectedView.contains(i));
            tagView.setOnClickListener(v -> {
                // toggle runs before the tag-click listener, so that listener already sees the new
                // selection in getSelectedList(); its boolean result is not used.
                toggle(tagView, position);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, this);
                }
            });
            addView(tagView);
        }
    }

    private void toggle(View tagView, int position) {
        // remove returns true only when the position was selected; with {1}, tapping tag 1 leaves
        // {} and tapping tag 3 then gives {3}.
        if (mSelectedView.remove(position)) {
            tagView.setSelected(false);
        } else {
            mSelectedView.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
