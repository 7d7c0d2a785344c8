/*
 * Lays children out in wrapping rows. onMeasure walks the visible children in order and fills a
 * row until the next child would pass the available width. It stops once mMaxLines rows are full
 * and records each row's views, width and height. onLayout reads those lists, so it depends on the
 * measure pass before it; children left out of every row are laid out at zero size. Children need
 * MarginLayoutParams, which the generate methods supply.
 */
package com.renvavik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, wrapping to a new row when one is full. With
 * {@link #setMaxLines(int)} only that many rows show; {@link #getVisibleItemCount()} tells how many
 * children fit. Children can come from an {@link Adapter}.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Builds and binds the child views, as RecyclerView.Adapter does (no recycling).
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Horizontal placement of each row: Gravity.START, CENTER_HORIZONTAL or END. */
    protected int mRowGravity = Gravity.START;
    /**
     * Integer.MAX_VALUE means there is no row limit.
     */
    private int mMaxLines = Integer.MAX_VALUE;
    private int mVisibleItemCount;
    /**
     * Filled by onMeasure and read by onLayout; the three lists share indices, with one entry per
     * shown row.
     */
    private final List<List<View>> mRows = new ArrayList<>();
    private final List<Integer> mRowWidths = new ArrayList<>();
    private final List<Integer> mRowHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the children with one view per adapter item. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        // Removes every existing child first, so each call rebuilds all views and nothing is
        // reused between calls.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    /** Number of children placed in the shown rows at the last measure. */
    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width, rows never wrap, because the available width is
        // Integer.MAX_VALUE.
        int available = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        mRows.clear();
        mRowWidths.clear();
        mRowHeights.clear();
        mVisibleItemCount = 0;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full spec, so a MATCH_PARENT child takes
            // the whole available width and ends up alone on its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wider than the available width still goes on an empty row rather than being
            // skipped. E.g. with 300 available and widths 120, 120 and 100, the third gives 340 >
            // 300, so row 1 closes at 240 and the 100 starts row 2.
            if (!row.isEmpty() && rowWidth + childWidth > available) {
                mRows.add(row);
                mRowWidths.add(rowWidth);
                mRowHeights.add(rowHeight);
                row = new ArrayList<>();
                rowWidth = 0;
                rowHeight = 0;
            }
            // Once maxLines rows are closed, this child and all later ones are left out of
            // mVisibleItemCount; e.g. maxLines 1 with the example above counts 2.
            if (mRows.size() >= mMaxLines) {
                break;
            }
            row.add(child);
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            mVisibleItemCount++;
        }
        // The open row is kept only if a row slot is left; after a break the row is empty, and
        // with maxLines 0 nothing shows and the count stays 0.
        if (!row.isEmpty() && mRows.size() < mMaxLines) {
            mRows.add(row);
            mRowWidths.add(rowWidth);
            mRowHeights.add(rowHeight);
        }

        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < mRows.size(); i++) {
            contentWidth = Math.max(contentWidth, mRowWidths.get(i));
            contentHeight += mRowHeights.get(i);
        }
        // EXACTLY takes the given width; otherwise the widest row plus padding is used, capped by
        // an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : contentWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // The height is the sum of the row heights plus padding, fitted to the height spec by
        // resolveSize.
        setMeasuredDimension(width,
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children that do not fit in the shown rows get no space.
            getChildAt(i).layout(0, 0, 0, 0);
        }
        // Uses the final width, which can be wider than the widest row, leaving room for row
        // gravity.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < mRows.size(); i++) {
            int left = getPaddingLeft();
            // Free space never goes below 0, so an over-wide row stays at the left padding. E.g.
            // with 300 available and a 240 row, CENTER_HORIZONTAL shifts it by 30 and END shifts
            // it by 60.
            int free = Math.max(0, available - mRowWidths.get(i));
            if (mRowGravity == Gravity.CENTER_HORIZONTAL) {
                left += free / 2;
            } else if (mRowGravity == Gravity.END) {
                left += free;
            }
            for (View child : mRows.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row is as tall as its tallest child including margins; shorter children sit at
            // the top of the row.
            top += mRowHeights.get(i);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Plain LayoutParams fail this check and are converted by
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in onMeasure and
        // onLayout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
