/*
 * Shows a paged list of PositionBean items fetched through MyResumeViewModel, with pull-to-refresh
 * and load-more on a SmartRefreshLayout. onViewCreated registers on EventBus, wires the views and
 * the LiveData observer, then starts the first page load. isLoadMore tells the single observer
 * whether an emission replaces or extends the list. While one action runs the other is switched
 * off, and the observer turns it back on. A RefreshResumeEvent reloads from the first page, and
 * tapping an item opens its detail unless it is marked expired.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.text.TextUtils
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.BrowsePositionAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.event.RefreshResumeEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowsePositionFragment : BaseFragment() {

    private lateinit var myResumeViewModel: MyResumeViewModel
    private lateinit var mAdapter: BrowsePositionAdapter
    /**
     * True while the pending result belongs to a load-more; the refresh paths and refreshResume
     * set it false so the next result replaces the list.
     */
    private var isLoadMore = false
    private var id_2 = "";
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because onViewCreated can run again for a new view while the fragment stays
        // registered until onDestroy, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        myResumeViewModel = ViewModelProviders.of(this)[MyResumeViewModel::class.java]
        // Needs an "id" argument, as newInstance supplies; without it the !! throws.
        id_2 = arguments?.getString("id")!!  ;

        initViews()
        bindViewModel()

        // The first load goes through the refresh path with isLoadMore still false, so its result
        // replaces the list and the observer dismisses the dialog.
        showIProgressDialog()
        myResumeViewModel.refreshGetViewList()

    }

    override fun initViews() {

        //标题
        requireView().findViewById<TextView>(R.id.tvTitle).text =  "浏览过的职位"

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        mAdapter = BrowsePositionAdapter(R.layout.item_browse_position_layout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    myResumeViewModel.loadMoreGetViewList()
                    isLoadMore = true
                    // Refresh stays off until the observer handles the result, so a refresh cannot
                    // start while a page is being appended.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    myResumeViewModel.refreshGetViewList()
                    isLoadMore = false
                    // The same guard the other way round: load-more stays off until the refresh
                    // result arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                }
            })

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // Items whose is_expire is "1" only show a toast; all others navigate to the
                // detail screen.
                if (TextUtils.equals("1", item.is_expire)) {
                    ToastUtils.show("该职位已下架，无法再次查看")
                } else {
                    RouteBase.toRecruitDetail(item = item)
                }
            }

        })

    }

    private fun bindViewModel() {
        myResumeViewModel.viewListLiveData.observe(viewLifecycleOwner, object : Observer<List<PositionBean>> {
            override fun onChanged(it: List<PositionBean>?) {
                dismissIProgressDialog()

                // A null list means the request failed. This path shows a toast, finishes the
                // running indicator and re-enables the action that was switched off.
                if (it == null) {
                    ToastUtils.show("网络异常，请重试")
                    val layout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                    if (isLoadMore) {
                        layout.finishLoadMore(false)
                        layout.setEnableRefresh(true)
                    } else {
                        layout.finishRefresh(false)
                        layout.setEnableLoadMore(true)
                    }
                    return
                }
                if (isLoadMore) {
                    mAdapter.addData(it)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                } else {
                    // A refresh replaces the whole list, and the loading layout gets the new item
                    // count together with the empty-state text and drawable.
                    mAdapter.setNewInstance(it as MutableList<PositionBean>?)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()

                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data);

                }
                // Load-more stays on only if the last page had items. A load-more returning 0
                // items switches it off, and the next non-empty refresh turns it back on.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size > 0)
                // Re-enables the refresh that onLoadMore switched off.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
            }

        })
    }

    /**
     * Runs on the main thread for each RefreshResumeEvent and reloads the first page; resetting
     * isLoadMore first makes the observer treat the result as a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshResume(event: RefreshResumeEvent) {
        isLoadMore = false
        myResumeViewModel.refreshGetViewList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(id: String): Fragment {
            return BrowsePositionFragment().apply {
                val bundle = Bundle()
                bundle.putString("id",id)
                this.arguments = bundle;
            }
        }
    }
}
