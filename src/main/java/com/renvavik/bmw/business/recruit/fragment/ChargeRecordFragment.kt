/*
 * Shows a paged list of charge records from MyResumeViewModel, with pull-to-refresh and load-more
 * through a SmartRefreshLayout. onViewCreated gets the view model and reads the required id
 * argument. It then sets up the views and the observer, shows a progress dialog and requests the
 * first page. Each gesture sets isLoadMore, which the chargeRecordLiveData observer reads to
 * choose between replacing and appending adapter data and to pick the matching finish call. While
 * one gesture is pending the other is switched off, and the observer switches it back on.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.ChargeRecordAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.RecruitChargeBean

class ChargeRecordFragment : BaseFragment() {

    private lateinit var myResumeViewModel: MyResumeViewModel

    companion object {
        /**
         * Stores the id under the "id" key, which onViewCreated reads back; a fragment built
         * without this argument throws NullPointerException there.
         */
        fun newInstance(id: String): Fragment {
            val newInstance = ChargeRecordFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            newInstance.arguments = bundle
            return newInstance
        }
    }

    private var id: String = ""
    private lateinit var mAdapter: ChargeRecordAdapter
    /**
     * True after a load-more gesture and false after a refresh; the first load leaves it false, so
     * the first result replaces the list.
     */
    private var isLoadMore = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myResumeViewModel =
            ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        this.id = arguments?.getString("id") ?: throw NullPointerException()
        // initViews must run before bindViewModel because the observer uses mAdapter, a lateinit
        // field assigned in initViews.
        initViews()
        bindViewModel()
        // The dialog is dismissed at the start of every observer call, whether the result is a
        // page or null.
        showIProgressDialog()
        myResumeViewModel.refreshChargeList()
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "企业充值记录"

        requireView().findViewById<AppCompatImageView>(R.id.ivBack)
            .setOnClickListener { activity?.finish() }

        mAdapter = ChargeRecordAdapter(R.layout.item_charge_record_layout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    myResumeViewModel.loadMoreChargeList()
                    isLoadMore = true
                    // Refresh is disabled while a load-more is pending, so a refresh cannot flip
                    // isLoadMore before the result arrives; the observer turns refresh back on.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(
                        false
                    )
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    myResumeViewModel.refreshChargeList()
                    isLoadMore = false
                    // Load-more stays off during a refresh and is turned back on only when the
                    // observer gets a non-empty page.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(
                        false
                    )
                }

            })
    }

    private fun bindViewModel() {
        myResumeViewModel.chargeRecordLiveData.observe(
            viewLifecycleOwner,
            object : Observer<List<RecruitChargeBean>?> {
                override fun onChanged(t: List<RecruitChargeBean>?) {
                    dismissIProgressDialog()
                    // A null emission is treated as a failed request. The toast is shown, the
                    // pending refresh or load-more is finished, and the list is left unchanged.
                    if (t == null) {
                        ToastUtils.show("网络异常，请重试")
                        if (isLoadMore) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                        }
                        // On failure only refresh is restored, so load-more stays as the last
                        // gesture left it.
                        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
                        return
                    }
                    if (isLoadMore) {
                        // A load-more result is appended to the rows already shown, while a
                        // refresh result replaces them through setNewInstance.
                        mAdapter.addData(t)
                        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                    } else {
                        mAdapter.setNewInstance(t.toMutableList())
                        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                        // Receives the item count after the replacement, together with the
                        // empty-state text and drawable.
                        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(
                            mAdapter.itemCount,
                            "暂时没有数据哦",
                            R.drawable.common_empty_data
                        )
                    }
                    // A page with items, such as 10 rows, keeps load-more on; an empty page turns
                    // it off until a later refresh brings items again.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(
                        t.size > 0
                    )
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(
                        true
                    )
                }
            })
    }
}
