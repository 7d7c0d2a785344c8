/*
 * Builds its children from an adapter and arranges them in equal cells separated by a 4 dp gap.
 * setAdapter creates the child views and gives each one a click handler that reports its index to
 * whatever listener is set when the tap happens, so the listener may be set before or after the
 * adapter. onMeasure works out the column count and cell size from the number of children and
 * stores them in fields. onLayout places the children from those stored values, so it relies on a
 * measure pass having run with the same children.
 */
package com.renvavik.common.widget.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows up to nine images from a {@link NineGridAdapter} in a grid: one image at the size given
 * by {@link #setSingleImageSize(int, int)} (scaled down to the width), four in two columns,
 * otherwise three columns. A tap on an image goes to the {@link OnImageClickListener}.
 */
public class NineGridView extends ViewGroup {

    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int index);

        View getView(int i, View view);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    private static final int MAX_COUNT = 9;

    private NineGridAdapter<?> mAdapter;
    private OnImageClickListener mOnImageClickListener;
    private int mSingleWidth;
    private int mSingleHeight;
    private final int mSpacing;
    /**
     * Columns, cell width and cell height are written by onMeasure and read by onLayout.
     */
    private int mColumns = 3;
    private int mCellWidth;
    private int mCellHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 4 dp gap is rounded to whole pixels.
        mSpacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public NineGridAdapter<?> getAdapter() {
        return mAdapter;
    }

    /** Replaces the images with the adapter's first nine views. */
    public void setAdapter(NineGridAdapter<?> adapter) {
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Views are never created past the ninth item, even when the adapter reports more.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null);
            // The index is copied to a final local so that each click handler reports its own
            // position.
            final int position = i;
            view.setOnClickListener(v -> {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onImageClick(position, v);
                }
            });
            addView(view);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    /** Size in pixels a single image is shown at. */
    public void setSingleImageSize(int width, int height) {
        mSingleWidth = width;
        mSingleHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        int rows;
        if (count == 1) {
            mColumns = 1;
            rows = 1;
            // With a known single size, the cell keeps the image's aspect ratio but is narrowed to
            // the available width. For example, 800x600 in 400 px becomes 400x300.
            if (mSingleWidth > 0 && mSingleHeight > 0) {
                mCellWidth = Math.min(mSingleWidth, available);
                mCellHeight = mSingleHeight * mCellWidth / mSingleWidth;
            } else {
                // Without a size, a lone image takes the same square cell it would have in a
                // three-column grid.
                mCellWidth = (available - 2 * mSpacing) / 3;
                mCellHeight = mCellWidth;
            }
        } else {
            // Four children go in a 2x2 grid, and any other count of two or more uses three
            // columns. Rows round up, so 5 children give 2 rows.
            mColumns = count == 4 ? 2 : 3;
            rows = (count + mColumns - 1) / mColumns;
            // In this branch the width is divided by three columns even for the 2x2 case, so four
            // images keep the size of a three-column cell.
            mCellWidth = (available - 2 * mSpacing) / 3;
            mCellHeight = mCellWidth;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
        }
        // The height covers the rows plus the gaps between them. For example, 2 rows of 100 px
        // with 10 px spacing give 210 px plus padding.
        int height = rows * mCellHeight + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (mCellWidth + mSpacing);
            int top = getPaddingTop() + row * (mCellHeight + mSpacing);
            getChildAt(i).layout(left, top, left + mCellWidth, top + mCellHeight);
        }
    }
}
