/*
 * Binds NewFunctionItem rows for a privacy dialog list, picking one of three layouts by view type
 * 1, 3 or 4. Type 1 rows show the item text and get a clickable span that forwards clicks to the
 * listener registered through the chaining setter. Type 3 rows show the text as a remark. Type 4
 * rows open the user service agreement or the privacy policy in a web view, and any other type
 * binds nothing.
 */
package com.renvavik.bmw.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.NewFunctionItem;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.config.URLCenter;

import java.util.List;

public class PrivacyDialogAdapter extends BaseMultiItemQuickAdapter<NewFunctionItem, BaseViewHolder> {
    private OnItemClickCallListener mOnItemClickCallListener;

    /**
     * These view type numbers must match what the items report as their type, because convert
     * switches on helper.getItemViewType() to choose the binding.
     */
    public PrivacyDialogAdapter(List<NewFunctionItem> data) {
        super(data);
        addItemType(1, R.layout.layout_privacy_item1);
        addItemType(3, R.layout.layout_privacy_item3);
        addItemType(4, R.layout.layout_privacy_item4);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFunctionItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_content, item.getItemContent());
                // Runs after setText, so the span is appended after the item text instead of being
                // replaced by it.
                callService(helper);
                break;
            case 3:
                helper.setText(R.id.tv_remark, item.getItemContent());
                break;
            case 4:
                // Each page URL is the URLCenter host plus a fixed page name. The listeners are
                // set again on every bind, so a recycled holder always opens the same two pages.
                helper.getView(R.id.owner_auth_rule).setOnClickListener(v -> {
                    String url = URLCenter.getHost() + "agreement.html";
                    RouteBase.INSTANCE.toWebView(url,"用户服务协议");
                });
                helper.getView(R.id.owner_privacy_policy).setOnClickListener(v -> {
                    String url = URLCenter.getHost() + "privacy_protocol.html";
                    RouteBase.INSTANCE.toWebView(url,"隐私政策");
                });
                break;
            default:
                break;
        }
    }

    /**
     * Appends a clickable span to tv_content and sets LinkMovementMethod, so touches on the
     * TextView reach the span's onClick.
     */
    private void callService(BaseViewHolder helper) {
        String clickString = "";
        TextView mTvAuthRule = helper.getView(R.id.tv_content);
        SpannableString ss = new SpannableString(clickString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read when the click happens, not at bind time, so it can be
                // registered before or after binding; with none set, a click does nothing.
                if (mOnItemClickCallListener != null) {
                    mOnItemClickCallListener.call();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Without a call to super, the base span's default link colour and underline are
                // not applied; only the colour color_007BFF is set.
                ds.setColor(getContext().getResources().getColor(R.color.color_007BFF));
            }
        };
        ss.setSpan(clickableSpan, 0, clickString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvAuthRule.append(ss);
        mTvAuthRule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the adapter, so the call can be chained onto the constructor.
     */
    public PrivacyDialogAdapter setOnItemClickCallListener(OnItemClickCallListener onItemClickCallListener) {
        mOnItemClickCallListener = onItemClickCallListener;
        return this;
    }

    public interface OnItemClickCallListener {
        void call();
    }
}
