/*
 * Feeds a list of CircleBean posts to a RecyclerView and picks a text, link or picture layout for
 * each post from its content. It forwards edit, delete and comment taps on a row to one listener
 * set by the caller. The adapter keeps its own list: addBottomData appends to it, setData replaces
 * it and removeItem deletes from it, and each of these refreshes every row. Binding relies on the
 * MomentsViewHolder base for bindData and for the imageEdit, delete and commentsView views.
 */
package com.renvavik.bmw.business.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.viewholder.MomentsPicViewHolder;
import com.renvavik.bmw.business.home.viewholder.MomentsTextViewHolder;
import com.renvavik.bmw.business.home.viewholder.MomentsUrlViewHolder;
import com.renvavik.bmw.business.home.viewholder.MomentsViewHolder;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.entity.CommentBean;
import com.renvavik.bmw.widget.moment.CommentsView;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends RecyclerView.Adapter<MomentsViewHolder> {
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PIC = 2;
    private static final int TYPE_URL = 3;
    private static final int TYPE_VIDEO = 4;
    private Context mContext;
    /**
     * Items passed in are copied into this list with addAll, so later changes to the caller's list
     * do not show here.
     */
    private List<CircleBean> newsItems = new ArrayList<>();

    public MomentsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends a further batch after the existing posts. notifyDataSetChanged rebinds every row,
     * not just the new ones.
     */
    public void addBottomData(List<CircleBean> items) {
        newsItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<CircleBean> items) {
        newsItems.clear();
        newsItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the first post equal to the given one. If none matches, the list is unchanged but
     * the rows are still refreshed.
     */
    public void removeItem(CircleBean circleBean) {
        newsItems.remove(circleBean);
        notifyDataSetChanged();
    }

    @Override
    public MomentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_TEXT) {   //文字
            View view_text = LayoutInflater.from(mContext).inflate(R.layout.item_moments_text_layout,
                    parent, false);
            holder = new MomentsTextViewHolder(view_text);
        } else if (viewType == TYPE_URL) { //链接
            View view_url = LayoutInflater.from(mContext).inflate(R.layout.item_moments_web_layout,
                    parent, false);
            holder = new MomentsUrlViewHolder(view_url);
        } else if (viewType == TYPE_PIC) { //图片
            View view_video = LayoutInflater.from(mContext).inflate(R.layout.item_moments_image_layout,
                    parent, false);
            holder = new MomentsPicViewHolder(view_video);
        } else {
            View view_text = LayoutInflater.from(mContext).inflate(R.layout.item_moments_text_layout,
                    parent, false);
            holder = new MomentsTextViewHolder(view_text);
        }
        // The cast requires each of the three holder classes to be a MomentsViewHolder.
        return (MomentsViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(final MomentsViewHolder holder, final int position) {
        holder.bindData(newsItems.get(position));
        // The listeners are set on every bind, which replaces those left from the view's previous
        // post. The null check runs at tap time, so a listener set after binding still receives
        // taps.
        holder.imageEdit.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                // The row index passed on comes from holder.getLayoutPosition(), while the post is
                // read using the position captured at bind time.
                mOnItemChildClickListener.likeAndComment(holder.imageEdit, holder.getLayoutPosition(),
                        newsItems.get(position));
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.deleteCircle(holder.getLayoutPosition(), newsItems.get(position));
            }
        });
        // The comments view reports the tapped comment's index, its bean and a user id. This adds
        // the row position and the post before passing them on.
        holder.commentsView.setOnCommentListener(new CommentsView.CommentListener() {
            @Override
            public void Comment(int pos, CommentBean bean, String user_id) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.comment(holder.commentsView, holder.getLayoutPosition(), pos, bean,
                            user_id, newsItems.get(position));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        CircleBean circleBean = newsItems.get(position);
        // Images take priority over a URL, and a URL takes priority over plain text. For example,
        // a post with one image and a URL gets TYPE_PIC. A post with a null or empty image list
        // and an empty URL gets TYPE_TEXT.
        if (circleBean.getImages() != null && circleBean.getImages().size() > 0) {
            return TYPE_PIC;
        } else if (!TextUtils.isEmpty(circleBean.getUrl())) {
            return TYPE_URL;
        } else {
            return TYPE_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        return newsItems.size();
    }


    /**
     * Only one listener is held. Until it is set, every tap is ignored.
     */
    private OnItemChildClickListener mOnItemChildClickListener;    //全局监听接口

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public interface OnItemChildClickListener {
        void likeAndComment(View view, int adpPos, CircleBean circleBean);

        void comment(CommentsView commentsView, int adpPos, int commentPos, CommentBean commentBean, String commentId,
                     CircleBean circleBean);

        void deleteCircle(int adpPos, CircleBean circleBean);
    }


}
