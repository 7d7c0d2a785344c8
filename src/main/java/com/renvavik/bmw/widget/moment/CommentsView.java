/*
 * Builds one tappable TextView per comment and stacks them vertically. A caller hands over the
 * list with setList and the listener with setOnCommentListener, then calls notifyDataSetChanged,
 * which throws away every row and builds them again from the list. setList alone changes nothing
 * on screen. Each row keeps its own position, bean and target user id, and reads the listener only
 * when tapped, so the listener can be set before or after the rows are drawn.
 */
package com.renvavik.bmw.widget.moment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavik.bmw.entity.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a moment, one line each: "name: text", or "name 回复 name2: text" for a reply.
 * A tap on a line goes to the {@link CommentListener} with the user an answer would go to: the
 * author of a comment, or the addressee of a reply.
 */
public class CommentsView extends LinearLayout {

    public interface CommentListener {
        void Comment(int pos, CommentBean bean, String user_id);
    }

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private List<CommentBean> mList = new ArrayList<>();
    private CommentListener mCommentListener;

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** Takes the comments to show; {@link #notifyDataSetChanged()} then draws them. */
    public void setList(List<CommentBean> list) {
        // A null list becomes an empty one, so a later notifyDataSetChanged draws no rows instead
        // of failing.
        mList = list == null ? new ArrayList<>() : list;
    }

    public void setOnCommentListener(CommentListener listener) {
        mCommentListener = listener;
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from stacking a second copy of every row.
        removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            addView(createLine(i, mList.get(i)), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createLine(final int position, final CommentBean bean) {
        // A comment counts as a reply only when to_uid is neither empty nor "0". For example,
        // to_uid "0" gives "name: text", and a tap reports the comment's uid.
        boolean isReply = !TextUtils.isEmpty(bean.getTo_uid()) && !"0".equals(bean.getTo_uid());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, bean.getNickname());
        if (isReply) {
            builder.append(" 回复 ");
            appendName(builder, bean.getTo_nickname());
        }
        // The separator is added after either branch, so plain comments and replies both read
        // "...: text".
        builder.append(": ");
        if (bean.getContent() != null) {
            builder.append(bean.getContent());
        }
        TextView line = new TextView(getContext());
        line.setTextSize(14);
        line.setTextColor(Color.parseColor("#333333"));
        line.setText(builder);
        // The user id is fixed when the row is built, so a tap on a reply answers its addressee,
        // not its author.
        final String userId = isReply ? bean.getTo_uid() : bean.getUid();
        line.setOnClickListener(v -> {
            if (mCommentListener != null) {
                mCommentListener.Comment(position, bean, userId);
            }
        });
        return line;
    }

    private static void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over later appends, so " 回复 " and
        // ": " keep the default text colour.
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
