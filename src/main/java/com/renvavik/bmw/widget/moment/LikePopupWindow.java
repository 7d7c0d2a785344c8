/*
 * Builds a small horizontal menu in code: two white, padded items on a dark rounded background,
 * split by a one-pixel divider. The first item's label follows the like state given to the
 * constructor and can be changed later through setTextView. Taps go to a listener that is read at
 * tap time and set by a chainable setter. showPopupWindow measures the content and places it to
 * the left of the anchor, centred on it vertically.
 */
package com.renvavik.bmw.widget.moment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup left of a moment's action button with "赞" (or "取消" when already liked) and "评论".
 */
public class LikePopupWindow extends PopupWindow {

    private final TextView mPraiseView;
    private final TextView mCommentView;
    private OnPraiseOrCommentClickListener mListener;

    /** {@code like}: 1 when the user already likes the moment. */
    public LikePopupWindow(Context context, int like) {
        super(context);
        // Density turns dp into pixels for the corner radius, the padding and the gap. For
        // example, a 4 dp radius at density 2 is 8 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4C5154"));
        background.setCornerRadius(4 * density);
        content.setBackground(background);

        mPraiseView = createItem(context, density);
        mPraiseView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPraiseClick();
            }
        });
        content.addView(mPraiseView);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#3A3E40"));
        // The divider is one pixel wide whatever the density, and as tall as the row.
        content.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mCommentView = createItem(context, density);
        mCommentView.setText("评论");
        mCommentView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCommentClick();
            }
        });
        content.addView(mCommentView);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, outside touches and a non-null transparent background, a tap outside the
        // popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This comes last because it writes into mPraiseView, which has to exist first.
        setTextView(like);
    }

    private static TextView createItem(Context context, float density) {
        TextView item = new TextView(context);
        item.setTextColor(Color.WHITE);
        item.setTextSize(14);
        item.setGravity(Gravity.CENTER);
        // At density 3 this gives 60 px of padding at the sides and 30 px at the top and bottom.
        int horizontal = (int) (20 * density);
        int vertical = (int) (10 * density);
        item.setPadding(horizontal, vertical, horizontal, vertical);
        return item;
    }

    /**
     * Returns the popup so that creating it, setting the listener and showing it can be written as
     * one chain.
     */
    public LikePopupWindow setOnPraiseOrCommentClickListener(OnPraiseOrCommentClickListener listener) {
        mListener = listener;
        return this;
    }

    /** 1: the user likes the moment, so the first item cancels the like. */
    public void setTextView(int like) {
        // Only the value 1 means liked. Any other value, 0 included, shows "赞".
        mPraiseView.setText(like == 1 ? "取消" : "赞");
    }

    /** Shows the popup left of {@code anchor}, vertically centred on it. */
    public void showPopupWindow(View anchor) {
        View content = getContentView();
        // The popup is not on screen yet, so the content is measured without limits to learn its
        // natural size for the offsets.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int gap = (int) (8 * anchor.getResources().getDisplayMetrics().density);
        // showAsDropDown starts from the anchor's bottom-left corner. A negative x equal to the
        // content width plus the gap puts the popup's right edge one gap left of the anchor.
        int x = -content.getMeasuredWidth() - gap;
        // Moving up by half of anchor height plus content height lines up the two centres. For
        // example, an anchor 40 px tall and content 60 px tall give y = -50, so the popup spans
        // -10 to 50 relative to the anchor's top and its centre sits at 20, like the anchor's.
        int y = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
        showAsDropDown(anchor, x, y);
    }
}
