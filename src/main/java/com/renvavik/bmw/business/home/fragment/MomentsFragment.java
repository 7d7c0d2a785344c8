/*
 * Forum feed screen that loads posts page by page from ForumViewModel into a MomentsAdapter list
 * and lets the user like, comment on, reply to and delete posts and comments. User actions from
 * the adapter go through login checks and popups, then call ViewModel methods; the results come
 * back through LiveData observers that update the rows in place. Shared fields such as
 * commentCircle, adapterPosition, toUserId and like carry the chosen post, row, reply target and
 * like state from the popup that opens to the send or praise action that follows. An EventBus
 * RefreshCircleEvent reloads the first page.
 */
package com.renvavik.bmw.business.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.adapter.MomentsAdapter;
import com.renvavik.bmw.business.home.viewmodel.ForumViewModel;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.entity.CommentBean;
import com.renvavik.bmw.entity.LikesBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.bmw.widget.dialog.SendMomentTypeDialog;
import com.renvavik.bmw.widget.moment.CommentsView;
import com.renvavik.bmw.widget.moment.LikePopupWindow;
import com.renvavik.bmw.widget.moment.OnPraiseOrCommentClickListener;
import com.renvavik.bmw.widget.popupwindow.PopupWindowCompat;
import com.renvavik.common.base.BaseFragment;
import com.renvavik.common.utils.KeyBoardUtils;
import com.renvavik.common.widget.LoadingLayout;
import com.renvavik.common.widget.LoadingLayoutInterface;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.publisher.entity.event.RefreshCircleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 论坛
 *
 */
public class MomentsFragment extends BaseFragment {
    private ForumViewModel forumViewModel;
    private RecyclerView mRecyclerView;
    private MomentsAdapter mMomentsAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * True while a load-more request is pending, so the list observer appends the next result;
     * false makes the result replace the list.
     */
    private boolean isLoadMore;
    /**
     * Reply target for the next comment; "0" means a comment on the post itself rather than a
     * reply to a user.
     */
    private String toUserId = "0";
    private AppCompatImageView mIvPost;
    private TextView mTvSendComment;
    private EditText mEtComment;
    private LinearLayout mLLComment;
    private boolean keyBoardShow;
    /**
     * Post that the comment bar or like popup is acting on, set when a row's action is clicked.
     */
    private CircleBean commentCircle;
    private String content;
    private int adapterPosition;
    private LoadingLayout mLoadingLayout;
    /**
     * 1 when the current user already likes the post whose popup is open, else 0; this picks like
     * or cancel-like on praise.
     */
    private int like;
    private LikePopupWindow likePopupWindow;
    /**
     * Index of the current user's entry in the post's likes list. It is assigned only when a match
     * is found and is read only on the cancel path, which needs like == 1.
     */
    private int mCurrentUserLikePos = -1;
    private PopupWindowCompat mPopupWindow;

    /**
     * Attaches an empty Bundle as arguments, so getArguments() is non-null for this fragment.
     */
    public static MomentsFragment newInstance() {
        Bundle args = new Bundle();
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel.class);
        // onViewCreated can run again on the same instance when its view is rebuilt, and EventBus
        // throws if a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must be found before initViews and bindViewModel use them, and the observers
        // must exist before refresh() loads the first page.
        findView(view);
        initViews();
        bindViewModel();
        forumViewModel.refresh();
    }

    private void findView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smartLayout);
        mRecyclerView = view.findViewById(R.id.rv_circle);
        mIvPost = view.findViewById(R.id.ivPost);
        mTvSendComment = view.findViewById(R.id.tv_send);
        mEtComment = view.findViewById(R.id.edit_text_body);
        mLLComment = view.findViewById(R.id.ll_comment);
        mLoadingLayout = view.findViewById(R.id.loadingLayout);
    }

    /**
     * 绑定ViewModel
     */
    private void bindViewModel() {
        // 获取社区列表数据
        forumViewModel.getMCircleData().observe(getViewLifecycleOwner(), circleBeans -> {
            dismissIProgressDialog();
            // A null result marks a failed request. On load-more it only ends the footer with
            // failure and turns pull-to-refresh back on. On refresh it shows the network error
            // page, whose retry resets isLoadMore so the reply replaces the list.
            if (circleBeans == null) {
                if (isLoadMore) {
                    mSmartRefreshLayout.finishLoadMore(false);
                    mSmartRefreshLayout.setEnableRefresh(true);
                    return;
                }
                mLoadingLayout.onFailure("网络连接错误，请重试", R.drawable.common_empty_network, new LoadingLayoutInterface() {
                    @Override
                    public void retryOnClick(View view) {
                        mLoadingLayout.setStatusLoading();
                        isLoadMore = false;
                        forumViewModel.refresh();
                    }
                });

                mSmartRefreshLayout.finishRefresh();
                return;
            }

            if (isLoadMore) {
                mMomentsAdapter.addBottomData(circleBeans);
                mSmartRefreshLayout.finishLoadMore();
            } else {
                mMomentsAdapter.setData(circleBeans);
                // The adapter's item count lets the loading layout show the empty-data page when
                // the first page has no posts.
                mLoadingLayout.onSuccess(mMomentsAdapter.getItemCount(), "暂时没有数据哦", R.drawable.common_empty_data);
                mSmartRefreshLayout.finishRefresh();
            }
            // Turns both gestures back on, because starting one of them disabled the other until
            // the result came back.
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.setEnableRefresh(true);
        });

        // 发表成功
        forumViewModel.getMSendCircle().observe(getViewLifecycleOwner(), circleBean -> {
            dismissIProgressDialog();
            if (circleBean != null) {
                // The ViewModel returns the post with its row position, so only that row is
                // rebound. The comment bar is then hidden, which also hides the keyboard.
                mMomentsAdapter.notifyItemChanged(circleBean.getLayoutPosition());
                updateEditTextBodyVisible(View.GONE);
            }
        });

        // 点赞成功
        forumViewModel.getMCircleLike().observe(getViewLifecycleOwner(), circleBean -> {
            if (circleBean != null) {
                // The like is shown locally by adding an entry built from the logged-in account's
                // uid and nickname, with no list reload.
                LikesBean likesBean = new LikesBean();
                likesBean.setUid(AccountManager.Companion.getInstance().getUid());
                likesBean.setNickname(AccountManager.Companion.getInstance().getNick());
                circleBean.getLikes().add(likesBean);
                mMomentsAdapter.notifyItemChanged(circleBean.getLayoutPosition());
            }
        });

        // 取消点赞
        forumViewModel.getMCircleCancelLike().observe(getViewLifecycleOwner(), circleBean -> {
            if (circleBean != null) {
                // The bounds check skips the removal when the stored index is out of range, for
                // example after the likes list shrank, but the row is still rebound.
                if (circleBean.getCurrentPos() >= 0 && circleBean.getCurrentPos() < circleBean.getLikes().size()) {
                    circleBean.getLikes().remove(circleBean.getCurrentPos());
                }
                mMomentsAdapter.notifyItemChanged(circleBean.getLayoutPosition());
            }
        });

        // 删除社区成功
        forumViewModel.getMDelCircle().observe(getViewLifecycleOwner(), circleBean -> {
            dismissIProgressDialog();
            if (circleBean != null) {
                mMomentsAdapter.removeItem(circleBean);
            }
        });

        // 删除评论
        forumViewModel.getMDelCircleComment().observe(getViewLifecycleOwner(), circleBean -> {
            dismissIProgressDialog();
            if (circleBean != null) {
                mMomentsAdapter.notifyItemChanged(circleBean.getLayoutPosition());
            }
        });
    }



    @Override
    public void initViews() {
        mTvSendComment.setSelected(false);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's selected state follows whether the text is non-blank after
                // trim, so whitespace-only input leaves it unselected.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mTvSendComment.setSelected(true);
                } else {
                    mTvSendComment.setSelected(false);
                }
            }
        });

        // Logged-out users are sent to login. Otherwise a dialog picks the post type, which is
        // passed to the publisher route as "1" for content or "2" for web.
        mIvPost.setOnClickListener(view -> {
            if(!AccountManager.Companion.getInstance().isLogin()) {
                RouteBase.INSTANCE.toLogin();
            } else {
                SendMomentTypeDialog sendMomentTypeDialog = new SendMomentTypeDialog(getActivity());
                sendMomentTypeDialog.setOnSelectTypeListener(new SendMomentTypeDialog.OnSelectTypeListener() {
                    @Override
                    public void sendContent() {
                        sendMomentTypeDialog.dismiss();
                        RouteBase.INSTANCE.toPublisherPost("1");
                    }

                    @Override
                    public void sendWeb() {
                        sendMomentTypeDialog.dismiss();
                        RouteBase.INSTANCE.toPublisherPost("2");
                    }
                }).show();
            }
        });

        mTvSendComment.setOnClickListener(view -> {
            // An empty or null toUserId falls back to "0", so a send with no reply target goes out
            // as a comment on the post. The position and post are those stored by the last comment
            // or reply click.
            content = mEtComment.getText().toString().trim();
            forumViewModel.sendCircleComment(adapterPosition, commentCircle,
                    TextUtils.isEmpty(toUserId) ? "0" : toUserId, content);
            KeyBoardUtils.hideInputMethod(getActivity());
        });


        // The loading state is shown before the adapter exists and before the first refresh, and
        // stays until the list observer reports success or failure.
        mLoadingLayout.setStatusLoading();
        initAdapter();
        initSmartLayout();
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMomentsAdapter = new MomentsAdapter(getActivity());
        mRecyclerView.setAdapter(mMomentsAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a drag starts while keyBoardShow is set, the keyboard is hidden.
                if (keyBoardShow && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtils.hideInputMethod(getActivity());
                }
            }
        });

        mMomentsAdapter.setOnItemChildClickListener(new MomentsAdapter.OnItemChildClickListener() {
            @Override
            public void likeAndComment(View view, int layoutPosition, CircleBean circleBean) {
                if(!AccountManager.Companion.getInstance().isLogin()) {
                    RouteBase.INSTANCE.toLogin();
                } else {
                    commentCircle = circleBean;
                    showLikePopupWindow(view, layoutPosition, circleBean);
                }
            }

            @Override
            public void deleteCircle(int layoutPosition, CircleBean circleBean) {
                if(!AccountManager.Companion.getInstance().isLogin()) {
                    RouteBase.INSTANCE.toLogin();
                } else {
                    commentCircle = circleBean;
                    deleteCircleDialog(layoutPosition, circleBean);
                }

            }

            @Override
            public void comment(CommentsView commentsView, int layoutPosition,
                                int position, CommentBean bean, String user_id, CircleBean circleBean) {
                if(!AccountManager.Companion.getInstance().isLogin()) {
                    RouteBase.INSTANCE.toLogin();
                } else {
                    // Clicking your own top-level comment (to_uid empty or "0") offers delete
                    // instead of a reply. Any other comment opens the reply bar aimed at user_id.
                    if(AccountManager.Companion.getInstance().isMine(bean.getUid())
                            && (TextUtils.isEmpty(bean.getTo_uid()) || bean.getTo_uid().equals("0"))) {
                        updateEditTextBodyVisible(View.GONE);
                        showDeletePopWindow(commentsView, layoutPosition, bean, circleBean);
                    } else {
                        mEtComment.setText("");
                        adapterPosition = layoutPosition;
                        commentCircle = circleBean;
                        toUserId = user_id;
                        updateEditTextBodyVisible(View.VISIBLE);

                        // The hint names who is being answered. For a top-level comment that is
                        // its author; for a comment that is itself a reply, it is the to_nickname
                        // stored on that comment.
                        if (TextUtils.isEmpty(bean.getTo_uid()) || bean.getTo_uid().equals("0")) {
                            mEtComment.setHint("回复:" + bean.getNickname());
                        } else {
                            mEtComment.setHint("回复:" + bean.getTo_nickname());
                        }
                    }
                }

            }
        });


        // While the comment bar is open, the first touch on the list only closes it. Returning
        // true consumes that touch so it does not also reach the list.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (mLLComment.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE);
                return true;
            }
            return false;
        });
    }

    private void initSmartLayout() {
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // Refresh and load-more lock each other out: starting one disables the other gesture until
        // the list observer turns both back on. This stops a page result from mixing with a
        // reload.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                forumViewModel.loadMore();
                isLoadMore = true;
                mSmartRefreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                forumViewModel.refresh();
                isLoadMore = false;
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        });
    }

    /**
     * 点赞评论弹框
     */
    private void showLikePopupWindow(final View view, final int layoutPosition,
                                     final CircleBean circleBean) {
        // The bottom edge of the clicked view in screen coordinates is taken now, before the
        // keyboard opens, so the list can later be scrolled to keep that edge above the comment
        // bar.
        final int mBottomY = getCoordinateY(view) + view.getHeight();
        // The popup is created once and reused for every row; its listener and text are reset on
        // each call.
        if(likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(getActivity(), like);
        }

        // Scans the likes for the current user's uid. A match sets like to 1 and records its
        // index. Each non-match sets like to 0 and keeps looking, so the result is 1 only if some
        // entry belongs to the user. An empty or null list gives 0.
        if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0) {
            for (LikesBean likesBean : circleBean.getLikes()) {
                if (AccountManager.Companion.getInstance().isMine(likesBean.getUid())) {
                    like = 1;
                    mCurrentUserLikePos = circleBean.getLikes().indexOf(likesBean);
                    break;
                }
                like = 0;
            }
        } else {
            like = 0;
        }

        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick() {
                likePopupWindow.dismiss();
                // Uses the like value computed when the popup opened: 1 removes the user's like at
                // mCurrentUserLikePos, 0 adds a new one.
                if (like == 1) {
                    forumViewModel.circleCancelLike(layoutPosition, circleBean, mCurrentUserLikePos);
                } else {
                    forumViewModel.circleLike(layoutPosition, circleBean);
                }
            }

            @Override
            public void onCommentClick() {
                // A post comment resets toUserId to "0" and clears the text and hint, so no reply
                // target or draft from an earlier reply carries over.
                adapterPosition = layoutPosition;
                updateEditTextBodyVisible(View.VISIBLE);
                mEtComment.requestFocus();
                mEtComment.setHint("说点什么");
                toUserId = "0";
                KeyBoardUtils.openKeybord(mEtComment, getActivity());
                likePopupWindow.dismiss();
                mEtComment.setText("");
                // Waits 300 ms so the comment bar's position is read after it is shown. Example:
                // the view's bottom is at y=1200 and the bar at y=900, so top = 880 and scrollY =
                // 320. The list scrolls up 320 px and the view's bottom ends 20 px above the bar.
                view.postDelayed(() -> {
                    int top = getCoordinateY(mLLComment) - 20;
                    int scrollY = mBottomY - top;
                    mRecyclerView.smoothScrollBy(0, scrollY);
                }, 300);

            }

            @Override
            public void onDeleteItem(String id) {

            }

            @Override
            public void onClickFriendCircleTopBg() {

            }
        }).setTextView(like);

        // A second tap on the same trigger while the popup is open closes it instead of showing it
        // again.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }


    private void deleteCircleDialog(final int layoutPosition, final CircleBean circleBean) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("提示");
        alert.setMessage("你确定要删除吗?");
        alert.setNegativeButton("取消", null);
        // Deletion runs only after the positive button confirms. Cancel just closes the dialog,
        // and the result arrives through the delete observer.
        alert.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            forumViewModel.delCircle(layoutPosition, circleBean);
        });
        alert.show();
    }


    private void showDeletePopWindow(View commentView, final int layoutPosition,
                                     final CommentBean commentBean, final CircleBean circleBean) {
        // A new popup is inflated on each call, and the field keeps the latest one so its delete
        // item can dismiss it before the request is sent.
        View contentView = View.inflate(getActivity(), R.layout.popup_delete, null);
        View menuDelete = contentView.findViewById(R.id.menu_delete);
        menuDelete.setOnClickListener(v -> {
            if(mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            forumViewModel.delCircleComment(layoutPosition, circleBean, commentBean);
        });

        mPopupWindow = new PopupWindowCompat(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(commentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * VISIBLE shows the comment bar, focuses it and opens the keyboard. GONE hides the bar and the
     * keyboard. Any other value, such as INVISIBLE, only changes visibility.
     */
    public void updateEditTextBodyVisible(int visibility) {
        mLLComment.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            mLLComment.requestFocus();
            KeyBoardUtils.showInputMethod(mEtComment);
        } else if (View.GONE == visibility) {
            KeyBoardUtils.hideInputMethod(mEtComment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated. Unregistering in onDestroy keeps events
        // arriving while the fragment exists without a view, but refreshCircle then still calls
        // the ViewModel.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and resets isLoadMore before refreshing, so the reloaded first page
     * replaces the list instead of being appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCircle(RefreshCircleEvent event) {
        if(event != null) {
            isLoadMore = false;
            forumViewModel.refresh();
        }
    }

    /**
     * Returns the view's top in screen coordinates. Both values in the scroll math come from here,
     * so their difference is a distance in pixels within one coordinate space.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
