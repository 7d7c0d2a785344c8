// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a FrameLayout around one scrolling child. Pulling the content down past a threshold while it is
// at its top calls onRefresh; scrolling a RecyclerView child to its end, or pulling the content up
// while it is at its end, calls onLoadMore. Each runs once until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Unlike the library, no header view appears while pulling or refreshing: the content springs back
 * to its place as soon as the finger lifts, even when a refresh starts, and only a ClassicsFooter
 * child is shown while more is loading.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** The content follows the finger at this fraction of the drag distance. */
    private static final float DRAG_RATE = 0.5f;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mListener;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownX;
    private float mDownY;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int mDragMode;
    private float mOffset;

    private View mScrollTarget;
    private RecyclerView mWatchedRecyclerView;
    private final RecyclerView.OnScrollListener mEndListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Whether the content may still be dragged (and springs back) when there is nothing to trigger. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /**
     * One listener field serves both kinds of call, so setting a refresh-only listener after
     * setOnRefreshLoadMoreListener also drops load-more; the library keeps the refresh and
     * load-more listeners apart.
     */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Only the flag is cleared, at once, so the next pull can trigger again; the library first
     * closes its header with an animation.
     */
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        mLoading = false;
        showFooter(false);
        return this;
    }

    /**
     * The success value is ignored here, while the library shows the outcome in its header or
     * footer.
     */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    /**
     * The success value is ignored here, so a failed load looks the same as a finished one; the
     * library can show the failure in its footer.
     */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    private void startRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh || mListener == null) {
            return;
        }
        mRefreshing = true;
        mListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadMore || !(mListener instanceof OnRefreshLoadMoreListener)) {
            return;
        }
        mLoading = true;
        showFooter(true);
        ((OnRefreshLoadMoreListener) mListener).onLoadMore(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
                }
            }
        }
    }

    private void showFooter(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                child.setVisibility(show ? VISIBLE : GONE);
                if (show) {
                    child.bringToFront();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findScrollTarget();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWatchedRecyclerView != null) {
            mWatchedRecyclerView.removeOnScrollListener(mEndListener);
            mWatchedRecyclerView = null;
        }
        mScrollTarget = null;
        super.onDetachedFromWindow();
    }

    /** The first scrolling view inside the content; a RecyclerView gets the end-of-list listener. */
    private View findScrollTarget() {
        View found = null;
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ClassicsFooter)) {
                queue.add(getChildAt(i));
            }
        }
        while (!queue.isEmpty() && found == null) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) {
                found = v;
            } else if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        mScrollTarget = found;
        if (found != mWatchedRecyclerView) {
            if (mWatchedRecyclerView != null) {
                mWatchedRecyclerView.removeOnScrollListener(mEndListener);
                mWatchedRecyclerView = null;
            }
            if (found instanceof RecyclerView) {
                mWatchedRecyclerView = (RecyclerView) found;
                mWatchedRecyclerView.addOnScrollListener(mEndListener);
            }
        }
        return found;
    }

    /** A hidden or missing scrolling view counts as one that cannot scroll. */
    private boolean canContentScroll(int direction) {
        View target = mScrollTarget != null ? mScrollTarget : findScrollTarget();
        return target != null && target.isShown() && target.canScrollVertically(direction);
    }

    private boolean canPull(boolean down) {
        return (down ? mEnableRefresh : mEnableLoadMore) || mEnableOverScrollBounce;
    }

    private void updateDragMode(float dx, float dy) {
        if (mDragMode != 0 || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > mTouchSlop && !canContentScroll(-1) && canPull(true)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && !canContentScroll(1) && canPull(false)) {
            mDragMode = -1;
        }
    }

    /**
     * Watches every gesture before the children do (so a child's request not to be intercepted
     * does not hide it): once the content is pulled past its top or end, the children get a
     * cancel and the layout moves the content itself until the finger lifts.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = 0;
                super.dispatchTouchEvent(ev);
                // Keep receiving this gesture even when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mDragMode == 0) {
                    updateDragMode(ev.getX() - mDownX, dy);
                    if (mDragMode != 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragMode == 1) {
                    setContentOffset(Math.max(0f, dy) * DRAG_RATE);
                    return true;
                } else if (mDragMode == -1) {
                    setContentOffset(Math.min(0f, dy) * DRAG_RATE);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mDragMode != 0) {
                    float offset = mOffset;
                    int mode = mDragMode;
                    setContentOffset(0f);
                    mDragMode = 0;
                    if (mode == 1 && offset >= mTriggerDistance) {
                        startRefresh();
                    } else if (mode == -1 && -offset >= mTriggerDistance) {
                        startLoadMore();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != 0) {
                    setContentOffset(0f);
                    mDragMode = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setContentOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsFooter)) {
                child.setTranslationY(offset);
            }
        }
    }
}
