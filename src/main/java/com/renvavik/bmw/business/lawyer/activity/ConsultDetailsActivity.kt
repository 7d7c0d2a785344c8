/*
 * Shows one legal consultation passed in through the intent, with a paged list of its replies
 * loaded through LawyerViewModel. onCreate reads the ConsultBean, fills the header views, sets up
 * the list and the pull-to-refresh layout, registers the LiveData observer and then asks for the
 * first page. Refresh and load-more both report to that one observer. The isLoadMore flag, set by
 * whichever gesture started the request, tells the observer whether to replace or append the rows.
 * While one kind of request runs, the other gesture is switched off, and the observer turns it
 * back on.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.bmw.business.lawyer.adapter.ConsultDetailsAdapter
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.entity.ConsultDetailMultiItem
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.LawyerConsultDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.activity_consult_details.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/consult_details")
class ConsultDetailsActivity : BaseActivity() {

    /**
     * True when the pending request came from a load-more gesture; the observer reads it to choose
     * between appending and replacing, and to pick which finish call to make.
     */
    private var isLoadMore = false
    private lateinit var lawyerViewModel: LawyerViewModel
    private lateinit var mAdapter: ConsultDetailsAdapter
    private lateinit var mConsultBean: ConsultBean
    private val mConsultDetails: MutableList<ConsultDetailMultiItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        val consultBean = intent.getParcelableExtra<ConsultBean>("consultBean")
        mConsultBean = consultBean
        // mConsultBean is assigned first because initView reads its fields, and the content view
        // is set before initView because the synthetic view properties look up views inside it.
        setContentView(R.layout.activity_consult_details)
        initView()
        initData()
        bindViewModel()
        // The observer dismisses this progress dialog when the first result arrives, whether that
        // result is null or a list.
        showIProgressDialog()

        lawyerViewModel.refreshConsultDetails(mConsultBean.id)
    }


    private fun initView() {
        val caseReasons = resources.getStringArray(R.array.legal_advice)
        // catid is one-based, so a catid of "3" picks index 2 of the array; this matches
        // LegalIssuesActivity, which posts the picker index plus one.
        tvReason.setCtvText(caseReasons[mConsultBean.catid.toInt() - 1])
        ivBack.setOnClickListener { onBackPressed() }
        ivRight.visibility = View.GONE
        tvTitle.text = "咨询详情"
        tvTime.text = TimeUtil.formatDateTime(mConsultBean.createtime.toLong(), "HH:mm", "yyyy年MM月dd日 HH:mm")
        tvContent.text = mConsultBean.content
        tvConsult.setOnClickListener {
            if (!AccountManager.instance.isLogin()) {
                RouteBase.toLogin()
                return@setOnClickListener
            }

            // The owner of the consultation, or an account whose auth is "4", goes to the comment
            // screen; any other logged-in user gets a dialog whose button leads to lawyer
            // registration.
            if (TextUtils.equals(mConsultBean.uid, AccountManager.instance.uid) || TextUtils.equals(AccountManager.instance.account?.auth, "4")
            ) {
                RouteBase.toConsultComment(mConsultBean.id, "0", mConsultBean.uid)
            } else {
                val lawyerConsultDialog = LawyerConsultDialog(this)
                lawyerConsultDialog.setOnToAuthLawyerListener(object : LawyerConsultDialog.OnToAuthLawyerListener {
                    override fun toAuthLawyer() {
                        lawyerConsultDialog.dismiss()
                        RouteBase.toAddNewLawyer(16, "")
                    }
                })
                lawyerConsultDialog.show()
            }
        }
    }

    private fun initData() {

        mAdapter = ConsultDetailsAdapter(null)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)

        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lawyerViewModel.loadMoreConsultDetails()
                isLoadMore = true
                // Refresh stays off until the observer runs, so a pull cannot start a second
                // request that would flip isLoadMore while this page is pending.
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                lawyerViewModel.refreshConsultDetails(mConsultBean.id)
                isLoadMore = false
                // Load-more stays off during a refresh, for the same reason; the observer decides
                // afterwards whether to turn it back on.
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
    }

    private fun bindViewModel() {
        lawyerViewModel.mConsultDetailsBeanLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // A null value is treated as a failed request: the pending gesture is finished and
            // refresh is re-enabled, but load-more keeps its current state, so after a failed
            // refresh it stays off.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", this)
                if (isLoadMore) {
                    feed_refresh_layout.finishLoadMore()
                } else {
                    feed_refresh_layout.finishRefresh()
                }
                feed_refresh_layout.setEnableRefresh(true)
                return@Observer
            }
            val data = ArrayList<ConsultDetailMultiItem>()
            for (consultDetailsBean in it) {
                // The author check comes first, so the user's own reply gets type 2 even if it
                // carries a lawyer; other replies with a lawyer get type 1, and the rest get type
                // 2.
                if (TextUtils.equals(consultDetailsBean.author_id, AccountManager.instance.uid)) {
                    data.add(ConsultDetailMultiItem(2, consultDetailsBean))
                } else if (consultDetailsBean.lawyer != null) {
                    data.add(ConsultDetailMultiItem(1, consultDetailsBean))
                } else {
                    data.add(ConsultDetailMultiItem(2, consultDetailsBean))
                }
            }
            if (isLoadMore) {
                mAdapter.addData(data)
                feed_refresh_layout.finishLoadMore()
            } else {
                mAdapter.setNewInstance(data)
                feed_refresh_layout.finishRefresh()
                // Only a refresh updates the empty state; an itemCount of 0 shows the no-comments
                // message with the empty-data image.
                loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有评论哦", R.drawable.common_empty_data)
            }

            // Load-more stays on only while a batch holds at least 20 items, so a batch of 12
            // marks the end of the list.
            feed_refresh_layout.setEnableLoadMore(it.size >= 20)
            feed_refresh_layout.setEnableRefresh(true)
        })
    }

}
