/*
 * Shows a paged, pull-to-refresh list of legal consultations from LawyerViewModel. onViewCreated
 * sets up the adapter and gestures, observes mConsultBeanLiveData and then calls refreshConsult
 * for the first page. The observer replaces the rows after a refresh and appends them after a
 * load-more, and isLoadMore tells it which one ran.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.os.Bundle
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
import com.renvavik.bmw.business.lawyer.adapter.ConsultAdapter
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.fragment_ask_lawyer.*

class LegalAdviceFragment : BaseFragment() {

    // Filled from the "type" argument in initData, but newInstance passes an empty Bundle, so it
    // stays "".
    private var type = ""

    private lateinit var lawyerViewModel: LawyerViewModel
    private lateinit var mAdapter: ConsultAdapter
    // Set by whichever gesture ran last, and read by the observer to choose between appending and
    // replacing.
    private var isLoadMore = false

    companion object {
        fun newInstance(): LegalAdviceFragment {
            val args = Bundle()
            val fragment = LegalAdviceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ask_lawyer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        initData()
        initViews()
        bindViewModel()
        lawyerViewModel.refreshConsult()
        // The loading status shown here stays until the observer calls onSuccess after the first
        // refresh completes.
        loadingLayout.setStatusLoading()
    }

    override fun initViews() {
        var caseReasons = resources.getStringArray(R.array.legal_advice)
        // 构建一个RecyclerView的Adapter
        mAdapter = ConsultAdapter(R.layout.item_layout_ask_lawyer)
        // The adapter receives the legal_advice string array before it is attached to the
        // RecyclerView.
        mAdapter.setCaseReasons(caseReasons)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)

        // Each gesture turns the other one off, so the two requests never overlap. The observer
        // turns refresh back on in every case.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lawyerViewModel.loadMoreConsult()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                lawyerViewModel.refreshConsult()
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })

        // The whole ConsultBean is passed to the details route, not just an id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val consultBean: ConsultBean = adapter.getItem(position) as ConsultBean
            RouteBase.toConsultDetails(consultBean)
        }

        // Guests are sent to login, and signed-in users go to the legal issues route.
        ivZiXun.setOnClickListener{
            if (!AccountManager.getInstance().isLogin()){
                RouteBase.toLogin()
            } else{
                RouteBase.toLegalIssues()
            }
        }
    }

    private fun initData(){
        arguments?.let {
            type = it.getString("type", "").toString()
        }
    }

    private fun bindViewModel() {
        lawyerViewModel.mConsultBeanLiveData.observe(viewLifecycleOwner, Observer { lawyerBeans ->
            if (lawyerBeans == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) {
                    feed_refresh_layout.finishLoadMore()
                } else {
                    feed_refresh_layout.finishRefresh()
                    loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                    feed_refresh_layout.setEnableLoadMore(mAdapter.itemCount >= 20)
                }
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
            // A page of 20 or more items means more may follow. For example, 12 items turns
            // load-more off.
            feed_refresh_layout.setEnableLoadMore(lawyerBeans.size >= 20)
            feed_refresh_layout.setEnableRefresh(true)
        })
    }
}
