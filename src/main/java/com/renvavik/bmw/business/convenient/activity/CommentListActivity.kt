/*
 * Shows a paged list of replies with pull-to-refresh and load-more, and lets the user answer one
 * of them through an input bar. Tapping reply on a row stores that row in currentComment and opens
 * the keyboard. A soft-keyboard listener shows the input bar only while the keyboard is visible.
 * The send button posts the text through CommentViewModel.addComment, and the send observer then
 * hides the keyboard and clears the field. The keyBoardShow flag is written by the keyboard
 * listener and read by the list's scroll listener, which hides the keyboard when the list is
 * dragged.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.CommentDetailBean
import com.renvavik.bmw.business.convenient.adapter.CommentListAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommentViewModel
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.SoftKeyBoardListener
import com.renvavik.common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_comment_list.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/comment")
class CommentListActivity : BaseActivity() {

    private lateinit var mCommentListAdapter: CommentListAdapter
    private lateinit var commentViewModel: CommentViewModel
    private var isLoadMore = false

    /**
     * Holds the row picked as the reply target; while it is null, pressing send only performs the
     * empty-text check.
     */
    var currentComment : CommentDetailBean?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        commentViewModel = ViewModelProviders.of(this).get(CommentViewModel::class.java)
        initViews()
        bindViewModel()
        // Both observers dismiss this dialog whenever a result arrives.
        showIProgressDialog()
        commentViewModel.refresh()
        onKeyBoardListener()
    }

    private fun bindViewModel() {
        commentViewModel.mCommentListLiveData.observe(this, object : Observer<MutableList<CommentDetailBean>>{
            override fun onChanged(comments: MutableList<CommentDetailBean>?) {
                dismissIProgressDialog()
                // A null list is treated as a failed request: it shows a toast and returns before
                // the adapter or the loading layout are touched.
                if (comments == null) {
                    ToastUtils.toast("网络异常，请重试", this@CommentListActivity)
                    return
                }
                if (isLoadMore) {
                    // Load-more results are appended with addBottomData, while refresh results
                    // replace the list with setData.
                    mCommentListAdapter.addBottomData(comments)
                    smartRefreshLayout.finishLoadMore()
                } else {
                    mCommentListAdapter.setData(comments)
                    // The item count is read after setData, so an empty refresh shows the
                    // empty-data text and drawable.
                    mLoadingLayout.onSuccess(mCommentListAdapter.getItemCount(),"暂时没有数据哦", R.drawable.common_empty_data)
                    smartRefreshLayout.finishRefresh()
                }
                // Both gestures are re-enabled after every non-null result, whatever the page
                // size, undoing whichever one the listener switched off.
                smartRefreshLayout.setEnableLoadMore(true)
                smartRefreshLayout.setEnableRefresh(true)
            }
        })

        commentViewModel.mCommentSendLiveData.observe(this, object : Observer<Boolean>{
            override fun onChanged(isSuccess: Boolean?) {
                dismissIProgressDialog()
                // The keyboard is closed and the field cleared whether the send succeeded or
                // failed.
                KeyBoardUtils.closeKeybord(commentEdit, this@CommentListActivity)
                commentEdit.setText("")
                if (isSuccess!!) {
                    ToastUtils.show("评论成功")
                } else {
                    ToastUtils.show("评论失败")
                }
            }

        })
    }

    private fun initViews() {
        commentList.layoutManager = LinearLayoutManager(this)
        commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A drag hides the keyboard only while it is showing; other scroll states are
                // ignored.
                if (keyBoardShow) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyBoardUtils.hideInputMethod(this@CommentListActivity)
                    }
                }
            }
        })
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableOverScrollBounce(false)
        tvTitle.text = "回复我的"
        ivBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                super@CommentListActivity.onBackPressed()
            }
        })
        ivRight.visibility = View.GONE
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                commentViewModel.loadMore()
                isLoadMore = true
                // Refresh stays off until the observer handles the load-more result.
                smartRefreshLayout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                commentViewModel.refresh()
                isLoadMore = false
                // Load-more stays off until the observer handles the refresh result.
                smartRefreshLayout.setEnableLoadMore(false)
            }
        })
        mCommentListAdapter = CommentListAdapter(this)
        commentList.adapter = mCommentListAdapter

        mCommentListAdapter.setCommnetAdapterListener(object : CommentListAdapter.CommentAdapterListener {
            override fun onRecommentClick(bean: CommentDetailBean, position: Int) {
            // Remembered here so that send knows which comment the typed text answers.
            currentComment = bean
                    // open the keyboard slightly later so the input can take focus
                    Handler().postDelayed(object :Runnable{
                        override fun run() {
                            KeyBoardUtils.openKeybord(commentEdit, this@CommentListActivity)
                        }
                    }, 100)

            }
        })
        chatSend.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // This check runs before currentComment is looked at, so the empty-text toast
                // appears even when no row has been picked.
                if(TextUtils.isEmpty(commentEdit.text)){
                    ToastUtils.toast("评论内容不能为空")
                    return
                }
                currentComment?.let {
                    showIProgressDialog()
                    // A parentid of "0" marks a top-level comment, so its own id is sent. For a
                    // nested reply, its parentid is sent instead. For example, answering top-level
                    // comment 42 sends 42, and answering a reply whose parentid is "42" also sends
                    // 42.
                    if(it.parentid =="0"){
                        commentViewModel.addComment(it.newsid,it.uid, it.id, commentEdit.text.toString())
                    }else{
                        commentViewModel.addComment(it.newsid,it.uid, it.parentid, commentEdit.text.toString())
                    }
                }
            }
        })
    }

    /**
     * Written only by the keyboard listener below and read by the scroll listener in initViews.
     */
    var keyBoardShow = false

    private fun onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                keyBoardShow = true
                // The input bar appears with the keyboard and gets focus, so typed text goes into
                // commentEdit.
                clComment.visibility = View.VISIBLE
                commentEdit.requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                keyBoardShow = false
                // Hiding the bar and clearing focus keeps the bar hidden whenever the keyboard is
                // down.
                clComment.visibility = View.GONE
                commentEdit.clearFocus()
            }
        })
    }
}
