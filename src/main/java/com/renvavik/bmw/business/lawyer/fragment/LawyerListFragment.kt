/*
 * Shows a paged, pull-to-refresh list of lawyers from LawyerViewModel. onViewCreated sets up the
 * adapter and gesture listeners, observes mLawyerListLiveData and then starts the first refresh.
 * Each gesture asks the view model for data, and a single observer either replaces or appends the
 * rows depending on isLoadMore.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.bmw.business.lawyer.adapter.LawyerListAdapter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.entity.LawyerBean
import kotlinx.android.synthetic.main.fragment_lawyer_list.*

class LawyerListFragment : BaseFragment() {

    // Filled from the "type" argument in initData, but newInstance passes an empty Bundle, so it
    // stays "".
    private var type = ""

    private lateinit var lawyerViewModel: LawyerViewModel
    private lateinit var mAdapter: LawyerListAdapter
    // True when the latest request came from load-more, so the observer appends that page instead
    // of replacing the list.
    private var isLoadMore = false

    companion object {
        fun newInstance(): LawyerListFragment {
            val args = Bundle()
            val fragment = LawyerListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lawyer_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        initData()
        initViews()
        // The observer is attached before the first refresh, so that result follows the same path
        // as later refreshes, and the loading status stays until the observer calls onSuccess.
        bindViewModel()
        lawyerViewModel.refresh("2")
        loadingLayout.setStatusLoading()
    }

    override fun initViews() {
        mAdapter = LawyerListAdapter(R.layout.item_lawyer_layout)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)

        // Each gesture turns the other one off, so a refresh and a load-more are never pending
        // together and isLoadMore stays unambiguous. The observer turns both back on.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lawyerViewModel.loadMore()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                lawyerViewModel.refresh("2")
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })

        // Rows are cast to LawyerBean, and only the bean's id is passed to the details route.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val lawyerBean: LawyerBean = adapter.getItem(position) as LawyerBean
            RouteBase.toLawyerDetails(lawyerBean.id)
        }

        // Guests are sent to login. A signed-in account whose auth equals "4" only gets a toast,
        // and any other goes to the add-lawyer route.
        ivDengji.setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                val account = AccountManager.getInstance().getAccount()
                if (TextUtils.equals(account?.auth, "4")) {
                    ToastUtils.show("您已经登记过了")
                } else {
                    RouteBase.toAddNewLawyer(16, "")
                }
            }
        }
    }

    private fun initData(){
        arguments?.let {
            type = it.getString("type", "").toString()
        }
    }

    private fun bindViewModel() {
        lawyerViewModel.mLawyerListLiveData.observe(viewLifecycleOwner, Observer { lawyerBeans ->
            if (lawyerBeans == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) {
                    feed_refresh_layout.finishLoadMore(false)
                } else {
                    feed_refresh_layout.finishRefresh(false)
                    loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                feed_refresh_layout.setEnableLoadMore(true)
                feed_refresh_layout.setEnableRefresh(true)
                return@Observer
            }
            if (isLoadMore) {
                mAdapter.addData(lawyerBeans)
                feed_refresh_layout.finishLoadMore()
            } else {
                mAdapter.setNewInstance(lawyerBeans)
                feed_refresh_layout.finishRefresh()
                loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // A page of 20 or more items keeps load-more on. A shorter page, such as 7 items, is
            // treated as the end and turns it off.
            feed_refresh_layout.setEnableLoadMore(lawyerBeans.size >= 20)
            feed_refresh_layout.setEnableRefresh(true)
        })
    }
}
