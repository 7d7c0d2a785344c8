/*
 * Shows a pull-to-refresh, load-more list of job positions filtered by the type passed in the
 * arguments. A fresh load has two stages: the pinned top list is requested first, and when it
 * arrives it replaces positionBeanList and starts the ordinary list request, whose result is
 * appended to it and shown. Load-more pages go straight into the adapter instead, and isLoadMore
 * tells the shared observer which path a result belongs to. An EventBus subscription, registered
 * in onCreate and removed in onDestroy, restarts the two-stage load, and pulling to refresh also
 * posts a banner refresh event.
 */
package com.renvavik.bmw.business.recruit.fragment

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
import com.renvavik.bmw.business.recruit.adapter.PositionAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RefreshBannerEvent
import com.renvavik.bmw.event.RefreshPositionEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_position_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PositionFragment : BaseFragment() {

    companion object {
        const val POSITION_TYPE = "position_type" //职位类型

        const val POSITION_ALL = "0" //全部
        const val POSITION_FULL_TIME = "1" //全职
        const val POSITION_PART_TIME = "2" //兼职

        /**
         * The type is stored under POSITION_TYPE, and onCreate reads it back, falling back to
         * POSITION_ALL when it is absent.
         */
        fun newInstance(type: String): PositionFragment {
            val args = Bundle()
            val fragment = PositionFragment()
            args.putString(POSITION_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    private var typeId = POSITION_ALL

    private lateinit var recruitViewModel: RecruitViewModel

    private lateinit var adapter: PositionAdapter

    /**
     * Set to true by onLoadMore and to false by onRefresh and refreshPosition; the position-data
     * observer reads it to choose between appending and rebuilding the list.
     */
    private var isLoadMore = false

    //新列表
    private val positionBeanList: MutableList<PositionBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        typeId = arguments?.getString(POSITION_TYPE, POSITION_ALL) ?: POSITION_ALL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_position_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViewModel()
        // bindViewModel must run first, because loadTopPositionList uses the lateinit
        // recruitViewModel that it assigns.
        loadTopPositionList()
        position_loadingLayout.setStatusLoading()
    }

    override fun initViews() {
        adapter = PositionAdapter(R.layout.item_position_top_layout)
        position_recycler.adapter = adapter
        position_recycler.layoutManager = LinearLayoutManager(activity)

        position_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                recruitViewModel.loadMore(typeId)
                isLoadMore = true
                // Refresh is turned off while a page loads, and the observer turns it back on
                // after any result, including a failed one.
                position_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                EventBus.getDefault().post(RefreshBannerEvent())
                loadTopPositionList()
                isLoadMore = false
                // Load-more stays off until the observer gets a non-empty result.
                position_refresh_layout.setEnableLoadMore(false)
            }
        })

        // Each row is cast to PositionBean and handed to the detail route.
        adapter.setOnItemClickListener { adapter, _, position ->
            RouteBase.toRecruitDetail(adapter.getItem(position) as PositionBean)
        }
    }

    fun bindViewModel() {
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        recruitViewModel.getPositionData().observe(viewLifecycleOwner, Observer {
            // A null value means the request failed, so both spinners are stopped and the list is
            // left unchanged.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                position_refresh_layout.finishRefresh()
                position_refresh_layout.finishLoadMore()
                position_refresh_layout.setEnableRefresh(true)
                return@Observer
            }

            if (isLoadMore) {
                adapter.addData(it)
                position_refresh_layout.finishLoadMore()
            } else {
                // positionBeanList already holds the top items here, so the ordinary items follow
                // them; for example, 2 top items and 20 ordinary items give 22 rows.
                positionBeanList.addAll(it)
                adapter.setList(positionBeanList)
                position_refresh_layout.finishRefresh()
                position_loadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            //额外的数据加载完了，在确定能不能再加载更多
            position_refresh_layout.setEnableLoadMore(it.isNotEmpty())
            position_refresh_layout.setEnableRefresh(true)
        })

        recruitViewModel.getPositionTopLiveData().observe(viewLifecycleOwner, Observer {
            // Clearing first stops a repeated refresh from duplicating rows; loadData then
            // requests the ordinary list, which the other observer appends.
            positionBeanList.clear()
            positionBeanList.addAll(it)
            loadData()
        })
    }

    /**
     * 获取上下置顶列表
     */
    private fun loadTopPositionList() {
        recruitViewModel.getPositionTopList(typeId)
    }

    /**
     * 获取普通项目列表
     */
    private fun loadData() {
        // Only typeId varies between requests; every other filter is fixed, and page is always 1,
        // so later pages come only from recruitViewModel.loadMore.
        val companyId = "0"
        val companyType = "2"
        val industry = "0"
        val number = "0"
        val education = "0"
        val page = 1
        val pageSize = "20"
        recruitViewModel.getPositionList(companyType,
            companyId,
            industry,
            typeId,
            number,
            education,
            page,
            pageSize)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPosition(event: RefreshPositionEvent) {
        // Clearing the flag makes the coming result rebuild the list instead of being appended.
        isLoadMore = false
        loadTopPositionList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
