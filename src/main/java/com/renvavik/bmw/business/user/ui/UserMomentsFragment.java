/*
 * Shows one user's moments feed in a pull-to-refresh list and lets the viewer like, unlike,
 * comment on, reply to and delete posts and comments. onViewCreated reads the user id from the
 * arguments, builds the views and adapter, observes ForumViewModel results and then asks for the
 * first page. Adapter taps store the target post, its row position and the reply target in fields,
 * and the send button later reads them, so a target has to be chosen before a send. Each result
 * LiveData updates the adapter by the post's layout position. A RefreshCircleEvent from EventBus
 * reloads the list; registration happens in onViewCreated and unregistration in onDestroy.
 */
package com.renvavik.bmw.business.user.ui;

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
import androidx.lifecycle.Observer;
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
import com.renvavik.bmw.widget.moment.CommentsView;
import com.renvavik.bmw.widget.moment.LikePopupWindow;
import com.renvavik.bmw.widget.moment.OnPraiseOrCommentClickListener;
import com.renvavik.bmw.widget.popupwindow.PopupWindowCompat;
import com.renvavik.common.base.BaseFragment;
import com.renvavik.common.utils.KeyBoardUtils;
import com.renvavik.common.utils.ToastUtils;
import com.renvavik.common.widget.LoadingLayout;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.publisher.entity.event.RefreshCircleEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMomentsFragment extends BaseFragment {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvSendComment;
    private EditText mEtComment;
    private ForumViewModel forumViewModel;
    private MomentsAdapter mMomentsAdapter;
    private LoadingLayout mLoadingLayout;
    private String id;// user id
    private boolean isLoadMore; // true when loading more, false when refreshing
    private LinearLayout mLLComment;
    private String toUserId = "0"; // "0" by default; id of the user being replied to
    /**
     * Row of the post being commented on. It is set by a reply tap or the popup's comment action
     * and read by the send button.
     */
    private int adapterPosition;
    /**
     * Post that the next send targets. Like, delete and reply taps also overwrite it, so it always
     * holds the most recently tapped post.
     */
    private CircleBean commentCircle;
    /**
     * Last delete popup shown, kept so its own delete click can dismiss it.
     */
    private PopupWindowCompat mPopupWindow;
    private String content;
    /**
     * Created lazily on the first like tap and reused afterwards; later taps only refresh its
     * label through setTextView.
     */
    private LikePopupWindow likePopupWindow;
    /**
     * 1 when the signed-in user already appears in the likes of the post last opened in the popup,
     * otherwise 0. It decides between like and cancel-like.
     */
    private int like;
    /**
     * Index of the signed-in user's entry in that post's like list. It is passed to cancel-like so
     * the observer can remove exactly that entry.
     */
    private int mCurrentUserLikePos = -1;
    private boolean keyBoardShow;// hide the soft keyboard when the list is dragged
    private boolean eventObserversAdded;



    /**
     * Stores the id under the "id" key that onViewCreated reads back.
     */
    public static UserMomentsFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        UserMomentsFragment userMomentsFragment = new UserMomentsFragment();
        bundle.putString("id", id);
        userMomentsFragment.setArguments(bundle);
        return userMomentsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_moments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The ViewModel is scoped to the fragment, not to its view, so it outlives a view
        // recreation; this is why the event observers below use the fragment as owner and are
        // added only once.
        forumViewModel = ViewModelProviders.of(this).get(ForumViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        // The guard avoids a second registration when the view is recreated, because unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Views must be found before initViews uses them, and the adapter must exist before
        // bindViewModel's observers can deliver data into it. The progress dialog is shown before
        // the first request and dismissed by the list observer.
        findView(view);
        initViews();
        bindViewModel();
        showIProgressDialog();
        forumViewModel.refreshPerson(id);

    }

    private void findView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_View);
        mTvSendComment = view.findViewById(R.id.tv_send_comment);
        mEtComment = view.findViewById(R.id.et_comment);
        mLLComment = view.findViewById(R.id.ll_comment);
        mLoadingLayout = view.findViewById(R.id.loading_layout);
    }


    private void bindViewModel() {
        // The view lifecycle owner drops this observer with the view, so it is re-added on each
        // onViewCreated without piling up.
        forumViewModel.getMCircleData().observe(getViewLifecycleOwner(), new Observer<List<CircleBean>>() {
            @Override
            public void onChanged(List<CircleBean> circleData) {
                dismissIProgressDialog();
                // A null list means the load failed. Both spinners are stopped and both gestures
                // are re-enabled, because starting either one disabled the other.
                if (circleData == null) {
                    ToastUtils.Companion.toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", getActivity());
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.setEnableLoadMore(true);
                    mSmartRefreshLayout.setEnableRefresh(true);
                    return;
                }
                // isLoadMore was set by the refresh/load-more listener. It chooses between
                // appending the page and replacing the whole list.
                if (isLoadMore) {
                    mMomentsAdapter.addBottomData(circleData);
                    mSmartRefreshLayout.finishLoadMore();

                } else {
                    mMomentsAdapter.setData(circleData);
                    // The adapter's new item count goes to the loading layout together with an
                    // empty-state text and image.
                    mLoadingLayout.onSuccess(mMomentsAdapter.getItemCount(), "\u6682\u65f6\u6ca1\u6709\u6570\u636e\u54e6", R.drawable.common_empty_data);
                    mSmartRefreshLayout.finishRefresh();
                }
                // Success re-enables both gestures for the same reason as the failure branch.
                mSmartRefreshLayout.setEnableLoadMore(true);
                mSmartRefreshLayout.setEnableRefresh(true);
            }
        });
        // The observers below stay on the fragment and are added once, so a recreated view neither
        // doubles them nor replays an earlier like or delete into the list.
        if (eventObserversAdded) {
            return;
        }
        eventObserversAdded = true;
        forumViewModel.getMSendCircle().observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean sendCircle) {
                dismissIProgressDialog();
                if (sendCircle != null) {
                    // Only the commented post's row is redrawn, using the position that was stored
                    // on the bean; then the input bar and keyboard are hidden.
                    mMomentsAdapter.notifyItemChanged(sendCircle.getLayoutPosition());
                    updateEditTextBodyVisible(View.GONE);
                }
            }
        });
        forumViewModel.getMCircleLike().observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean likeCircle) {
                if (likeCircle != null) {
                    // The like is applied locally by appending an entry for the signed-in account
                    // instead of reloading the feed.
                    LikesBean currentLikeItem = new LikesBean();
                    currentLikeItem.setUid(AccountManager.Companion.getInstance().getUid());
                    currentLikeItem.setNickname(AccountManager.Companion.getInstance().getNick());
                    likeCircle.getLikes().add(currentLikeItem);
                    mMomentsAdapter.notifyItemChanged(likeCircle.getLayoutPosition());
                }
            }
        });
        forumViewModel.getMCircleCancelLike().observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean circleBean) {
                if (circleBean != null) {
                    // A bounds check protects against a stale index. For example, a position of 2
                    // on a list of 2 likes removes nothing, but the row is still redrawn.
                    if (circleBean.getCurrentPos() >= 0 && circleBean.getCurrentPos() < circleBean.getLikes().size()) {
                        circleBean.getLikes().remove(circleBean.getCurrentPos());
                    }
                    mMomentsAdapter.notifyItemChanged(circleBean.getLayoutPosition());
                }
            }
        });
        forumViewModel.getMDelCircle().observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean delCircle) {
                dismissIProgressDialog();
                if (delCircle != null) {
                    mMomentsAdapter.removeItem(delCircle);
                }
            }
        });

        forumViewModel.getMDelCircleComment().observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean delComment) {
                dismissIProgressDialog();
                if (delComment != null) {
                    mMomentsAdapter.notifyItemChanged(delComment.getLayoutPosition());
                }
            }
        });


    }

    @Override
    public void initViews() {
        mTvSendComment.setSelected(false);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button's selected state follows the trimmed text, so text that is only
                // spaces leaves it unselected.
                mTvSendComment.setSelected(!TextUtils.isEmpty(editable.toString().trim()));
            }
        });
        mTvSendComment.setOnClickListener(view -> {
            content = mEtComment.getText().toString().trim();
            // An empty toUserId is sent as an empty string. The default "0" is what the comment
            // action uses for a top-level comment rather than a reply.
            forumViewModel.sendCircleComment(adapterPosition, commentCircle, TextUtils.isEmpty(toUserId) ? "" : toUserId, content);
            KeyBoardUtils.hideInputMethod(getActivity());
        });

        // The loading state is shown only when a user id was supplied.
        if (!TextUtils.isEmpty(id))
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
                // Starting a drag while keyBoardShow is set hides the soft keyboard.
                if (keyBoardShow && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtils.hideInputMethod(getActivity());
                }
            }
        });
        mMomentsAdapter.setOnItemChildClickListener(new MomentsAdapter.OnItemChildClickListener() {
            @Override
            public void likeAndComment(View view, int layoutPosition, CircleBean circleBean) {
                // Remembers the post so a later comment from the popup targets it.
                commentCircle = circleBean;
                showLikePopupWindow(view, layoutPosition, circleBean);
            }

            @Override
            public void deleteCircle(int layoutPosition, CircleBean circleBean) {
                commentCircle = circleBean;
                deleteCircleDialog(layoutPosition, circleBean);
            }

            @Override
            public void comment(CommentsView commentsView, int layoutPosition, int position, CommentBean bean, String user_id, CircleBean circle) {

                // Tapping your own top-level comment (to_uid empty or "0") opens the delete popup
                // instead of starting a reply.
                if (AccountManager.Companion.getInstance().isMine(bean.getUid()) && (TextUtils.isEmpty(bean.getTo_uid()) || bean.getTo_uid().equals("0"))) {
                    updateEditTextBodyVisible(View.GONE);
                    showDeletePopWindow(commentsView, layoutPosition, bean, circle);
                    return;
                }
                // Starting a reply clears any earlier draft and records the row, the post and the
                // user being answered for the send button.
                mEtComment.setText("");
                // reply to a comment
                adapterPosition = layoutPosition;
                commentCircle = circle;
                toUserId = user_id;
                updateEditTextBodyVisible(View.VISIBLE);
                // If the tapped comment is itself a reply, the hint names its to_nickname;
                // otherwise it names the comment's author.
                if (!(TextUtils.isEmpty(bean.getTo_uid()) || bean.getTo_uid().equals("0"))) {
                    mEtComment.setHint("\u56de\u590d:" + bean.getTo_nickname());
                } else {
                    mEtComment.setHint("\u56de\u590d:" + bean.getNickname());
                }
            }
        });
        // While the input bar is open, touching the list closes it and consumes the touch, so that
        // touch does not also scroll or click.
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {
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
        mSmartRefreshLayout.setEnableOverScrollBounce(false);// disable over-scroll bounce
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Refresh stays disabled during a load-more and is re-enabled by the list observer
                // when the page arrives or fails.
                forumViewModel.loadMorePerson();
                isLoadMore = true;
                mSmartRefreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads page one for this user and blocks load-more until the observer
                // re-enables it.
                forumViewModel.refreshPerson(id);
                isLoadMore = false;
                mSmartRefreshLayout.setEnableLoadMore(false);

            }
        });
    }


    /**
     * mBottomY is the on-screen y of the tapped view's bottom edge and is later used to scroll the
     * post above the comment bar.
     */
    private void showLikePopupWindow(View view, int layoutPosition, CircleBean circleBean) {
        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        int mBottomY = coordinate[1] + view.getHeight();

        // The popup receives the like value from the moment it is first built; on later calls the
        // state is pushed through setTextView(like) below.
        if (likePopupWindow == null) {
            likePopupWindow = new LikePopupWindow(getActivity(), like);
        }

        // The loop stops at the first like by the signed-in user. For example, likes [A, me, B]
        // give like 1 and index 1, while [A, B] give like 0.
        if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0) {
            for (LikesBean likeItem : circleBean.getLikes()) {
                if (AccountManager.Companion.getInstance().isMine(likeItem.getUid())) {
                    like = 1;
                    mCurrentUserLikePos = circleBean.getLikes().indexOf(likeItem);
                    break;
                } else {
                    like = 0;
                }
            }
        } else {
            like = 0;
        }

        likePopupWindow.setOnPraiseOrCommentClickListener(new OnPraiseOrCommentClickListener() {
            @Override
            public void onDeleteItem(String id) {

            }

            @Override
            public void onClickFriendCircleTopBg() {

            }

            @Override
            public void onPraiseClick() {
                likePopupWindow.dismiss();
                // The like value decides the request: cancel-like with the stored index, or a new
                // like.
                if (like == 1) {
                    forumViewModel.circleCancelLike(layoutPosition, circleBean, mCurrentUserLikePos);
                } else {
                    forumViewModel.circleLike(layoutPosition, circleBean);
                }
            }

            @Override
            public void onCommentClick() {
                adapterPosition = layoutPosition;
                updateEditTextBodyVisible(View.VISIBLE);
                mEtComment.requestFocus();
                mEtComment.setHint("\u8bf4\u70b9\u4ec0\u4e48");
                toUserId = "0";
                KeyBoardUtils.openKeybord(mEtComment, getActivity());
                likePopupWindow.dismiss();
                mEtComment.setText("");
                // scroll so the tapped item stays above the comment bar
                view.postDelayed(() -> {
                    int scrollY = mBottomY - (getCoordinateY(mLLComment) - 20);
                    mRecyclerView.smoothScrollBy(0, scrollY);
                }, 300);

            }
        }).setTextView(like);
        // A second tap on the same trigger while the popup is open closes it.
        if (likePopupWindow.isShowing()) {
            likePopupWindow.dismiss();
        } else {
            likePopupWindow.showPopupWindow(view);
        }
    }


    /**
     * Only the positive button sends the delete request; the negative button just closes the
     * dialog.
     */
    private void deleteCircleDialog(int layoutPosition, CircleBean commentCircle) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("\u63d0\u793a");
        alert.setMessage("\u4f60\u786e\u5b9a\u8981\u5220\u9664\u5417?");
        alert.setNegativeButton("\u53d6\u6d88", null);
        alert.setPositiveButton("\u786e\u5b9a", (dialog, which) -> {
            dialog.dismiss();
            forumViewModel.delCircle(layoutPosition, commentCircle);
        });
        alert.show();
    }


    /**
     * Returns the view's top y in screen coordinates, which matches the coordinate space of
     * mBottomY.
     */
    private int getCoordinateY(View view) {
        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        return coordinate[1];
    }


    /**
     * A new popup is built on every call; mPopupWindow keeps the latest one so its delete click
     * can dismiss it before sending the request.
     */
    private void showDeletePopWindow(View view, int layoutPosition, CommentBean commentBean, CircleBean circleBean) {
        View contentView = View.inflate(getActivity(), R.layout.popup_delete, null);
        contentView.findViewById(R.id.menu_delete).setOnClickListener(deleteView -> {
            if (mPopupWindow != null)
                mPopupWindow.dismiss();
            forumViewModel.delCircleComment(layoutPosition, circleBean, commentBean);
        });

        mPopupWindow = new PopupWindowCompat(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * VISIBLE focuses the bar and shows the keyboard on the input, GONE hides the keyboard, and
     * any other value, such as INVISIBLE, changes only the visibility.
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
        // Pairs with the registration in onViewCreated; after this point no RefreshCircleEvent
        // reaches the fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It clears isLoadMore so the list observer replaces the list, and it
     * calls refresh() rather than refreshPerson(id).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCircle(RefreshCircleEvent refreshCircleEvent) {
        if (refreshCircleEvent != null) {
            isLoadMore = false;
            forumViewModel.refresh();
        }
    }
}
