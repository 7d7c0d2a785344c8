/*
 * Shows a paged list of sent interview invitations with pull-to-refresh, load-more and an action
 * sheet for each item. onViewCreated gets the view model, reads the required "id" argument, builds
 * the views and sheet options, subscribes to the list LiveData, then shows a progress dialog and
 * asks for the first page. Both gestures feed one observer, and the isLoadMore flag tells it
 * whether a page replaces or extends the adapter data. While one request runs the other gesture is
 * disabled, and the observer turns both back on when the result arrives.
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
import com.renvavik.bmw.business.recruit.adapter.SendInvitationAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.BottomDialogBean
import com.renvavik.bmw.widget.dialog.BottomDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout

/**
 * 已发送的面试邀请
 */
class SendInviteFragment : BaseFragment() {

    /**
     * Filled from the "id" argument that newInstance puts in the bundle.
     */
    private var id: String = ""
    private lateinit var mAdapter: SendInvitationAdapter
    private lateinit var myPositionViewModel: MyPositionViewModel

    /**
     * Tells the shared observer whether the latest request was a load-more (append) or a refresh
     * (replace); it starts false, so the first page replaces.
     */
    private var isLoadMore: Boolean = false

    /**
     * Options for the item action sheet, rebuilt by initDialogData each time the view is created.
     */
    private val bottomDataList = ArrayList<BottomDialogBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myPositionViewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        // Both !! throw if the fragment was built without newInstance or the id was null.
        id = arguments!!.getString("id")!!
        initViews()
        initDialogData()
        // The observer is attached before the first refresh so that result is handled, and it is
        // the observer that dismisses the progress dialog.
        bindViewModel()
        showIProgressDialog()
        myPositionViewModel.refreshInvite()
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "发出面试邀请"
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { activity?.finish() }
        mAdapter = SendInvitationAdapter(R.layout.item_layout_send_invitation)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                myPositionViewModel.loadMoreInvite()
                isLoadMore = true
                // Pull-to-refresh is off during a load-more so the two requests cannot overlap;
                // the observer re-enables it.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                myPositionViewModel.refreshInvite()
                isLoadMore = false
                // Load-more is off during a refresh; the observer sets it again from the size of
                // the new page.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as InterviewInvitationBean
            toRecruitDetailInfo(bean)
        }
    }

    private fun toRecruitDetailInfo(bean: InterviewInvitationBean) {
        val bottomDialog = BottomDialog(activity!!)
        bottomDialog.setData(bottomDataList)
        bottomDialog.setOnBottomItemClickListener(object : BottomDialog.OnBottomItemClickListener {
            override fun bottomItemClick(bottomBean: BottomDialogBean?) {
                // Matched on the key of the tapped option; a null option or an unknown key does
                // nothing and leaves the sheet open.
                when(bottomBean?.key) {
                    "lookPosition" -> {
                        bottomDialog.dismiss()
                        bean.position?.let { RouteBase.toRecruitDetail(it) }
                    }
                    "callPhone" -> {
                        // Dials only when the invitation has a resume; otherwise the sheet just
                        // closes.
                        bean.resume?.let { ActivityUtils.call(activity!!, it.mobile) }
                        bottomDialog.dismiss()
                    }
                    "lookResume" -> {
                        bottomDialog.dismiss()
                        bean.resume?.let { RouteBase.toResumeDetail(it) }
                    }
                }
            }
        })
        bottomDialog.show()
    }

    private fun initDialogData() {
        bottomDataList.clear()
        bottomDataList.add(BottomDialogBean("查看职位", "lookPosition"))
        bottomDataList.add(BottomDialogBean("查看简历", "lookResume"))
    }

    private fun bindViewModel() {
        myPositionViewModel.sendInviteListLiveData.observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // Null means the request failed: stop whichever indicator was running and re-enable
            // refresh, but keep the current list and the load-more setting.
            if (it == null) {
                ToastUtils.show("网络异常，请重试")
                if (isLoadMore) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
                return@Observer
            }
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                // A refresh replaces the whole list, then LoadingLayout gets the new item count so
                // an empty result shows the empty-data message.
                mAdapter.setNewInstance(it.toMutableList())
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // An empty page turns load-more off; for example a load-more that returns 0 items
            // stops paging until a refresh brings back at least one item.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size > 0)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
    }

    companion object {
        /**
         * Puts the "id" argument that onViewCreated requires into the fragment's bundle.
         */
        fun newInstance(id: String): Fragment {
            val fragment = SendInviteFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

}
