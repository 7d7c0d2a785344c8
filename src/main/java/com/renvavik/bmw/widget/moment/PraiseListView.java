/*
 * Shows the likers as a single line of text: a heart, then every nickname as a clickable span,
 * joined by commas. setDatas rebuilds the whole text on each call and turns on link movement,
 * without which the spans would never receive taps. Each span remembers its index in the list and
 * reads the listener only when tapped, so the listener can be set at any time.
 */
package com.renvavik.bmw.widget.moment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.renvavik.bmw.entity.LikesBean;

import java.util.List;

/**
 * The nicknames of the users who liked a moment, separated by commas; a tap on a name goes to the
 * {@link OnItemClickListener} with that like's position.
 */
public class PraiseListView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private OnItemClickListener mOnItemClickListener;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDatas(List<LikesBean> datas) {
        // The heart prefix is always there, so a null or empty list leaves just "♡ " on screen.
        SpannableStringBuilder builder = new SpannableStringBuilder("\u2661 ");
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    // A comma comes before every name but the first, so three likes read "♡ A, B,
                    // C".
                    builder.append(", ");
                }
                // A null nickname is added as an empty string.
                String name = datas.get(i).getNickname() == null ? "" : datas.get(i).getNickname();
                int start = builder.length();
                builder.append(name);
                // The loop index is copied into a final variable so each span reports its own
                // position.
                final int position = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(position);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // These settings replace the default link look, so names keep the name
                        // colour and are not underlined.
                        ds.setColor(NAME_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        // LinkMovementMethod passes taps on the text to the ClickableSpans. It is set again on
        // every call, which is harmless.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
