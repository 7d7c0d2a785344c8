/*
 * Builds a bottom menu in code: the constructor lays out a vertical root holding an item container
 * and a cancel row, then pins the window to the bottom of the screen at full width. addItemViews
 * fills the container, and each row's click goes to whatever OnBottomDialogClick is set when the
 * click happens, so the listener may be set before or after the rows are added. Row clicks do not
 * close the dialog; only the cancel row dismisses it.
 */
package com.renvavik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Menu at the bottom of the screen: one row per entry of {@link #addItemViews(Map)}, whose key
 * becomes the row view's id, and a cancel row. A row click goes to the OnBottomDialogClick.
 */
public class CustomBottomDialog extends Dialog {

    public interface OnBottomDialogClick {
        void onItemClick(View view);
    }

    private final LinearLayout mItemContainer;
    private OnBottomDialogClick onBottomDialogClick;

    public CustomBottomDialog(Context context) {
        super(context);
        // The title feature must be removed before setContentView, because window features cannot
        // change once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        mItemContainer = new LinearLayout(context);
        mItemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(mItemContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow(context, "取消");
        // Cancel only dismisses and never reaches the OnBottomDialogClick.
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
        // The 8dp top margin lets the root's grey background show as a gap between the items and
        // cancel.
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancel, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent background replaces the theme's dialog background, and full width with
            // bottom gravity makes the menu span the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Adds one row per entry, in the map's order: key = row view id, value = text. */
    public void addItemViews(Map<Integer, String> items) {
        Context context = getContext();
        for (Map.Entry<Integer, String> item : items.entrySet()) {
            // A 1px line goes before every row except the first in the container, so a second
            // addItemViews call keeps the separators going.
            if (mItemContainer.getChildCount() > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                mItemContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(context, item.getValue());
            // Keys become view ids so the listener can tell rows apart with getId(); the same key
            // passed in two calls gives two rows with one id.
            row.setId(item.getKey());
            row.setOnClickListener(v -> {
                if (onBottomDialogClick != null) {
                    onBottomDialogClick.onItemClick(v);
                }
            });
            mItemContainer.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50)));
        }
    }

    public OnBottomDialogClick getOnBottomDialogClick() {
        return onBottomDialogClick;
    }

    public void setOnBottomDialogClick(OnBottomDialogClick onBottomDialogClick) {
        this.onBottomDialogClick = onBottomDialogClick;
    }

    private static TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    private static int dp(Context context, int value) {
        // Rounds dp to the nearest px: e.g. 50dp at density 2.75 is 137.5 + 0.5 = 138.0, which
        // gives 138.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
