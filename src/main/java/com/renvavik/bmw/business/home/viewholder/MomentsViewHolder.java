/*
 * Base holder for a moment post. It looks up the shared header, body and footer views once in the
 * constructor, and bindData fills them from a CircleBean on each bind. The subclasses shown call
 * super.bindData first and add their own media afterwards. Each optional part is set both visible
 * and gone across the branches, so a recycled row takes the current post's state, and taps on the
 * avatar and on the location send guests to login first.
 */
package com.renvavik.bmw.business.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.entity.LikesBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.bmw.widget.moment.CommentsView;
import com.renvavik.bmw.widget.moment.PraiseListView;
import com.renvavik.common.utils.AccountUtils;
import com.renvavik.common.utils.TimeUtil;
import com.renvavik.common.widget.textview.ExpandTextView;
import com.renvavik.login.manager.AccountManager;

/**
 * delete, imageEdit, viewLikeLine and commentsView are public fields; bindData sets delete's
 * visibility but attaches no click listener to it or to imageEdit.
 */
public class MomentsViewHolder extends RecyclerView.ViewHolder{
    private final SimpleDraweeView userHeader;
    private final TextView userName;
    private final ExpandTextView expandTextView;
    private final TextView address;
    private final TextView createTime;
    public final TextView delete;
    public final ImageView imageEdit;
    private final LinearLayout mLLlike;
    private final PraiseListView praiseListView;
    public final View viewLikeLine;
    public final CommentsView commentsView;
    private final ImageView mIvAuth;

    public MomentsViewHolder(View itemView) {
        super(itemView);
        userHeader = itemView.findViewById(R.id.iv_userhead);
        userName = itemView.findViewById(R.id.tv_name);
        expandTextView = itemView.findViewById(R.id.tv_content);
        address = itemView.findViewById(R.id.tv_address);
        createTime = itemView.findViewById(R.id.tv_time);
        delete = itemView.findViewById(R.id.tv_delete);
        imageEdit = itemView.findViewById(R.id.iv_edit);
        mLLlike = itemView.findViewById(R.id.ll_like);
        praiseListView = itemView.findViewById(R.id.rv_like);
        viewLikeLine = itemView.findViewById(R.id.view_like);
        commentsView = itemView.findViewById(R.id.rv_comment);
        mIvAuth = itemView.findViewById(R.id.iv_auth_icon);
    }

    public void bindData(CircleBean circleBean) {
        // getUser() must be non-null; its nickname, avatar and auth level fill the header, with
        // the auth level mapped to an icon resource by AccountUtils.
        userName.setText(circleBean.getUser().getNickname());
        userHeader.setImageURI(circleBean.getUser().getAvatar());
        createTime.setText(TimeUtil.formatCommonTime(circleBean.getCreatetime()));
        mIvAuth.setImageResource(AccountUtils.INSTANCE.getAuthIcon(circleBean.getUser().getAuth()));
        // Null or empty content sets the text view to GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(circleBean.getContent())) {
            expandTextView.setVisibility(View.GONE);
        } else {
            expandTextView.setVisibility(View.VISIBLE);
            expandTextView.setText(circleBean.getContent());
        }

        if (TextUtils.isEmpty(circleBean.getLocation())) {
            address.setVisibility(View.GONE);
        } else {
            address.setVisibility(View.VISIBLE);
            address.setText(circleBean.getLocation());
            // Guests are routed to login and return without opening the location page.
            address.setOnClickListener(v -> {
                if (!AccountManager.Companion.getInstance().isLogin()) {
                    RouteBase.INSTANCE.toLogin();
                    return;
                }
                RouteBase.INSTANCE.toMomentLocation(circleBean);
            });
        }

        // Same login gate as the address; the profile opened is the one for the post author's uid.
        userHeader.setOnClickListener(v -> {
            if (!AccountManager.Companion.getInstance().isLogin()) {
                RouteBase.INSTANCE.toLogin();
                return;
            }
            RouteBase.INSTANCE.toUserCenterPage(circleBean.getUid());
        });

        // The footer box shows when either likes or comments are non-empty. Inside it, each list
        // toggles its own view, and the divider needs both. For example, with likes only, the box
        // and likes are visible while comments and divider are gone.
        if ((circleBean.getLikes() != null && circleBean.getLikes().size() > 0) || (circleBean.getComment() != null && circleBean.getComment().size() > 0)) {
            mLLlike.setVisibility(View.VISIBLE);
            if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0) {
                praiseListView.setVisibility(View.VISIBLE);
                praiseListView.setDatas(circleBean.getLikes());
                // Unlike the avatar and address taps, tapping a liker makes no login check; a null
                // entry at that position is ignored.
                praiseListView.setOnItemClickListener(position -> {
                    LikesBean likesBean = circleBean.getLikes().get(position);
                    if (likesBean != null) {
                        RouteBase.INSTANCE.toUserCenterPage( likesBean.getUid());
                    }
                });
            } else {
                praiseListView.setVisibility(View.GONE);
            }
            if (circleBean.getComment() != null && circleBean.getComment().size() > 0) {
                commentsView.setVisibility(View.VISIBLE);
                commentsView.setList(circleBean.getComment());
                commentsView.notifyDataSetChanged();
            } else {
                commentsView.setVisibility(View.GONE);
            }
            if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0 && circleBean.getComment() != null && circleBean.getComment().size() > 0) {
                viewLikeLine.setVisibility(View.VISIBLE);
            } else {
                viewLikeLine.setVisibility(View.GONE);
            }
        } else {
            mLLlike.setVisibility(View.GONE);
        }

        // Delete is shown only when AccountManager.isMine accepts the post's uid, and it is hidden
        // on every other bind.
        if (AccountManager.Companion.getInstance().isMine(circleBean.getUid())) {
            delete.setVisibility(View.VISIBLE);
        }else{
            delete.setVisibility(View.GONE);
        }
    }
}
