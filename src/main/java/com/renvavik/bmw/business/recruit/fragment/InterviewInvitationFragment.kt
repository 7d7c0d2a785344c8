/*
 * Shows a paged, pull-to-refresh list of interview invitations backed by MyResumeViewModel.
 * onViewCreated gets the view model, builds the views and bottom-sheet options, subscribes to
 * three LiveData streams, then starts the first refresh behind a progress dialog. The refresh and
 * load-more gestures call the view model and set isLoadMore, which the list observer reads to
 * decide whether to replace or append rows. Tapping an item opens a bottom sheet to view the
 * position or phone the contact. The adapter's handle callback passes a numeric type to
 * setInviteStatus, and the status that comes back chooses which notice dialog appears.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.content.DialogInterface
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
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.InterviewInvitationAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.BottomDialogBean
import com.renvavik.bmw.widget.dialog.BottomDialog
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_expire_resume.*

class InterviewInvitationFragment : BaseFragment() {

    private lateinit var mAdapter: InterviewInvitationAdapter
    private val bottomDataList = arrayListOf<BottomDialogBean>()

    private lateinit var myResumeViewModel: MyResumeViewModel
    // Written by the gesture listeners and read by the list observer to choose between appending
    // and replacing, and between finishLoadMore and finishRefresh.
    private var isLoadMore = false
    private var id: String = ""

    companion object {
        /**
         * Stores the id under the key "id", which onViewCreated reads back with a non-null
         * assertion, so building the fragment any other way throws there.
         */
        fun newInstance(id: String): Fragment {
            val fragment = InterviewInvitationFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //取出id
        this.myResumeViewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        id = arguments?.getString("id")!!

        // initViews must run before bindViewModel, because the observers use the lateinit mAdapter
        // and would throw if it were not yet assigned.
        initViews()
        initDialogData()
        bindViewModel()
        // The list observer dismisses this dialog on every result, including a null (failed) one.
        showIProgressDialog()
        myResumeViewModel.refreshInvite()
    }

    override fun initViews() {
        tvTitle.text = "面试邀请"
        ivBack.setOnClickListener {
            activity?.finish()
        }
        mAdapter = InterviewInvitationAdapter(R.layout.item_layout_interview_invitation)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)

        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                myResumeViewModel.loadMoreInvite()
                isLoadMore = true
                // Blocks pull-to-refresh while a page is loading, so isLoadMore cannot flip
                // mid-request. The observer turns refresh back on when the page arrives.
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                myResumeViewModel.refreshInvite()
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as InterviewInvitationBean
            toRecruitDetailInfo(item)
        }
        mAdapter.setOnHandleItemListener(object : InterviewInvitationAdapter.OnHandleItemListener {
            override fun handleItem(item: InterviewInvitationBean, type: Int) {
                myResumeViewModel.setInviteStatus(item, item.id, type.toString())
            }
        })
    }

    private fun toRecruitDetailInfo(bean: InterviewInvitationBean) {
        // The sheet's rows come from bottomDataList, which is filled in onViewCreated before any
        // tap can happen. Each click is routed by the row's key string.
        BottomDialog(activity!!).also { bottomDialog ->
            bottomDialog.setData(bottomDataList)
            bottomDialog.setOnBottomItemClickListener {
                when (it?.key) {
                    "lookPosition" -> {
                        bottomDialog.dismiss()
                        // If the invitation has no position, the sheet closes without navigating.
                        bean.position?.let { it -> RouteBase.toRecruitDetail(it) }
                    }
                    "callPhone" -> {
                        ActivityUtils.call(activity!!, bean.mobile)
                        bottomDialog.dismiss()
                    }
                }
            }
            bottomDialog.show()
        }
    }

    // Clearing first keeps the list at exactly two entries even if this runs again when the view
    // is recreated.
    private fun initDialogData() {
        bottomDataList.clear()
        bottomDataList.add(BottomDialogBean("查看职位", "lookPosition"))
        bottomDataList.add(BottomDialogBean("拨打电话", "callPhone"))
    }

    private fun bindViewModel() {
        myResumeViewModel.receiveInviteListLiveData.observe(viewLifecycleOwner,
            Observer<List<InterviewInvitationBean>> { invites ->
                dismissIProgressDialog()
                // A null list means the request failed. The running animation is closed, refresh
                // is re-enabled, and the rows already shown are kept.
                if (invites == null) {
                    ToastUtils.show("网络异常，请重试")
                    if (isLoadMore) feed_refresh_layout.finishLoadMore() else feed_refresh_layout.finishRefresh()
                    feed_refresh_layout.setEnableRefresh(true)
                    return@Observer
                }

                if (isLoadMore) {
                    mAdapter.addData(invites)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setNewInstance(invites.toMutableList())
                    feed_refresh_layout.finishRefresh()
                    // Only the replace path updates the loading layout with the new item count and
                    // the empty-state text and image.
                    loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                    )
                }
                // For example, a load-more that returns 0 items stops further paging, while any
                // non-empty page, even a short one, keeps it enabled.
                feed_refresh_layout.setEnableLoadMore(invites.size > 0)
                feed_refresh_layout.setEnableRefresh(true)
            })
        myResumeViewModel.acceptOrRefuseLiveData.observe(viewLifecycleOwner, Observer<Int> { status ->
            if (status==0){
                showDialog("已拒绝面试,如您改变主意,你可以尝试联系企业")
            }else if (status==1){
                showDialog("已接受面试,如您临时有安排,请务必联系企业变更面试")
            }
        })
        myResumeViewModel.invitationLiveData.observe(viewLifecycleOwner, Observer<InterviewInvitationBean> { bean ->
            if (bean!=null){
              // Redraws every row; the emitted bean is not used to find its position in the list.
              mAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun showDialog(content:String){
        KnowContentDialog(activity)
            .setContent(content)
            .setConfirmButton("确定", DialogInterface.OnClickListener { dialogInterface, i ->


            }).show()
    }
}
