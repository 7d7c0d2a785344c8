/*
 * Shows a pull-to-refresh list of positions that a MyResumeViewModel loads page by page. The first
 * page is requested when the view is created, behind a progress dialog. One observer of
 * favoriteResumeData handles both refresh and load-more results, and the isLoadMore flag tells it
 * which request answered. A null result counts as failure. Tapping an item routes to its detail
 * page.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.bmw.R
import kotlinx.android.synthetic.main.fragment_expire_resume.*

class FavoritePositionFragment : BaseFragment() {
    private lateinit var myResumeViewModel: MyResumeViewModel
    private lateinit var mAdapter: PositionIsExpireAdapter
    private val mResumeList: List<PositionBean> = ArrayList()
    private var isLoadMore = false
    private var id_2 = ""

    private val actionDialog by lazy { RecruitDialog(activity!!) }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myResumeViewModel = ViewModelProviders.of(this)[MyResumeViewModel::class.java]
        // The "id" argument is required; newInstance always sets it, and a fragment created
        // without it throws here because of the non-null assertion.
        id_2 = arguments?.getString("id")!!

        // Views and the adapter are set up before the observer is bound, and both happen before
        // the first request, so any result finds the adapter ready.
        initViews()
        bindViewModel()
        showIProgressDialog()
        myResumeViewModel.refreshPositionList()
    }

    override fun initViews() {
        tvTitle.text = "收藏的职位"
        ivBack.setOnClickListener { activity?.finish() }
        mAdapter = PositionIsExpireAdapter(R.layout.item_position_isexpire_layout)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)
        // Load-more stays off until a non-empty page arrives; the observer turns it on.
        feed_refresh_layout.setEnableLoadMore(false)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                myResumeViewModel.loadMorePositionList()
                // Refresh is turned off while a page loads so that isLoadMore cannot flip
                // mid-request; the observer turns refresh back on in every case.
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                myResumeViewModel.refreshPositionList()
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            RouteBase.toRecruitDetail(item)
        }
    }

    private fun bindViewModel() {
        myResumeViewModel.favoriteResumeData.observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()

            // On failure, only the active indicator is finished and the items already shown are
            // kept.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) feed_refresh_layout.finishLoadMore() else feed_refresh_layout.finishRefresh()
                feed_refresh_layout.setEnableRefresh(true)
                return@Observer
            }

            if (isLoadMore) {
                mAdapter.addData(it)
                feed_refresh_layout.finishLoadMore()
            } else {
                // A refresh replaces the whole list, and onSuccess gets the new item count so an
                // empty result can show the empty-data state.
                mAdapter.setNewInstance(it as MutableList<PositionBean>?)
                feed_refresh_layout.finishRefresh()
                loadingLayout.onSuccess(
                    mAdapter.itemCount,
                    "暂时没有数据哦",
                    R.drawable.common_empty_data
                )
            }

            // Load-more stays on only while the last page had items; a page of 0 items turns it
            // off.
            feed_refresh_layout.setEnableLoadMore(it.size > 0)
            feed_refresh_layout.setEnableRefresh(true)

        })
    }

    companion object {
        /**
         * Puts the id into the arguments Bundle, where onViewCreated reads it back.
         */
        fun newInstance(id: String): Fragment {
            val fragment = FavoritePositionFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }


}
