/*
 * Shows a refreshable list of the user's recruitment positions for the id given at creation, and
 * lets the user act on each row through one shared button dialog. Refresh and load-more both go
 * through RecruitViewModel and both answer on one list LiveData. The isLoadMore flag is set just
 * before each request, and the observer uses it to decide whether to replace the list or append to
 * it. Row actions go to MyPositionViewModel or RecruitViewModel, whose observers update rows, show
 * result dialogs or reload the list, and EventBus events also trigger reloads.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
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
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RefreshMyPositionEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ExpirePositionDialog
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.MyRecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.event.SendEventSuccessEvent
import kotlinx.android.synthetic.main.fragment_position_isexpire.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PositionIsExpireFragment : BaseFragment() {
    private lateinit var mRecruitViewModel: RecruitViewModel
    /**
     * Set before every list request and read by the list observer: true appends the next result to
     * the adapter, false replaces the whole list with it.
     */
    private var isLoadMore = false
    private lateinit var mAdapter: PositionIsExpireAdapter
    private val mResumeList: MutableList<PositionBean> = ArrayList()
    /**
     * Read from the arguments in onViewCreated; every full refresh sends it, while load-more
     * requests send no id.
     */
    private var id: String = ""
    private lateinit var myPositionViewModel: MyPositionViewModel
    /**
     * Built on the first row click and reused afterwards, so each call to action overwrites its
     * listener and button set instead of creating a new dialog; an activity must be attached at
     * that moment.
     */
    private val actionDialog: MyRecruitDialog by lazy {
        MyRecruitDialog(activity!!)
    }

    companion object {
        /**
         * Stores the id under the "id" key, which onViewCreated reads back with non-null
         * assertions, so a fragment built without these arguments throws there.
         */
        fun newInstance(id: String): Fragment {
            val fragment = PositionIsExpireFragment()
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
        return inflater.inflate(R.layout.fragment_position_isexpire, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to this fragment, so they outlive a recreated view but not
        // the fragment itself.
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        myPositionViewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        id = arguments!!.getString("id")!!
        // EventBus throws if the same subscriber registers twice, and this can run again for a
        // recreated view while the fragment, registered until onDestroy, is still alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews()
        bindViewModel()
        // The progress dialog shown here is closed by the list observer, whether the result is a
        // list or null.
        showIProgressDialog()
        mRecruitViewModel.refreshMyPositionList(id)
    }

    override fun initViews() {
        mAdapter =
                PositionIsExpireAdapter(
                        R.layout.item_position_isexpire_layout
                )
        requireView().recycler_view.adapter = mAdapter
        requireView().recycler_view.layoutManager = LinearLayoutManager(activity)
        // Load-more stays off until a result arrives; the observer then enables it only when that
        // page is non-empty.
        requireView().feed_refresh_layout.setEnableLoadMore(false)
        requireView().feed_refresh_layout.setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                mRecruitViewModel.loadMoreMyPositionList()
                // While a load-more is pending, pull-to-refresh is disabled, and a refresh
                // likewise disables load-more, so the other gesture cannot flip isLoadMore before
                // the shared LiveData answers; the observer re-enables both.
                requireView().feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                mRecruitViewModel.refreshMyPositionList(id)
                requireView().feed_refresh_layout.setEnableLoadMore(false)
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // A logged-out user is sent to login and never sees the action dialog.
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
                return@setOnItemClickListener
            }
            action(item, position)
        }
    }

    private fun action(bean: PositionBean, pos: Int) {
        // Dispatches on the id of the clicked button view; which buttons exist depends on the
        // branch chosen below.
        actionDialog.setNegativeBtnListener {
            actionDialog.dismiss()
            if (it.id == R.id.refresh) {
                showIProgressDialog()

                // The result arrives through getRecruitTopLiveData, whose observer closes this
                // progress dialog.
                mRecruitViewModel.positionTop(bean.id, "1")
            } else if (it.id == R.id.query) {
                RouteBase.toRecruitDetail(bean)
            } else if (it.id == R.id.edit) {
                // A typeid of "1" opens the editor with 22; any other value, null included, uses
                // 23.
                RouteBase.toEditActivity(if ("1" == bean.typeid) 22 else 23, bean)
            } else if (it.id == R.id.delete) {
                delete(bean, pos)
            } else if (it.id == R.id.off) {
                off(bean, pos)
            } else if (it.id == R.id.make_page_top) {
                // For an expired position this button re-lists it if the cached company has
                // pub_position_num above zero: 3 calls onlinePosition, 0 shows the limit dialog,
                // and no cached company does nothing. For a position that is not expired, the same
                // button refreshes it.
                if (bean.is_expire == "1") {
                    val recruitCompanyBean =
                            RecruitCompanyManager.getInstance().mRecruitCompanyBean
                    if (recruitCompanyBean != null) {
                        if (recruitCompanyBean.pub_position_num > 0) {
                            myPositionViewModel.onlinePosition(bean.id, pos)
                        } else {
                            showPositionLimitDialog(
                                    "您当前已经发布了多个职位,剩余发布数为0个"
                                            + "，您可以删除已经发布的职位，来发布新职位，或联系客服增加可发布的职位数"
                            )
                        }
                    }
                } else {
                    myPositionViewModel.refreshPosition(bean.id)
                }
            }
        }
        // The examine check comes first, so a position with examine "-1" gets the three-button set
        // even when it is expired; expired positions get four buttons, all others six.
        if (TextUtils.equals("-1", bean.examine)) {
            actionDialog
                    .setExamineNegativeBtn("查看", "编辑", "删除")
        } else if (bean.is_expire == "1") {
            actionDialog
                    .setAgainPubNegativeBtn("查看", "重新上架", "编辑", "删除")
        } else {
            actionDialog
                    .setBtnContent("置顶(30金币/天)", "查看", "刷新", "编辑", "删除", "下架")
        }
        actionDialog.show()
    }

    private fun showPositionLimitDialog(desc: String) {

        // The call-service button opens the publisher edit route with 14, and the other button
        // opens the my-recruit screen.
        ExpirePositionDialog(activity)
                .setDialogTitle("提示")
                .setContent(desc)
                .setOnCallServiceListener(DialogInterface.OnClickListener { p0, p1 ->
                    com.renvavik.publisher.event.RouteBase.toEditActivity(14)
                })
                .setLookPositionListener { _, _ ->
                    RouteBase.toMyRecruit()
                }
                .show()
    }

    private fun bindViewModel() {
        mRecruitViewModel.getMyPositionListLiveData().observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // A null result stops both refresh and load-more animations and re-enables refresh,
            // but keeps the current rows and leaves load-more as it was.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                requireView().feed_refresh_layout.finishRefresh()
                requireView().feed_refresh_layout.finishLoadMore()
                requireView().feed_refresh_layout.setEnableRefresh(true)
                return@Observer
            }
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().feed_refresh_layout.finishLoadMore()
            } else {
                mAdapter.setNewInstance(it)
                requireView().feed_refresh_layout.finishRefresh()
                // Receives the item count after replacement, together with an empty-state text and
                // drawable.
                requireView().loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                )
            }
            // An empty page turns paging off: a refresh or load-more returning 0 items disables
            // load-more until a later non-empty result.
            requireView().feed_refresh_layout.setEnableLoadMore(it.size > 0)
            requireView().feed_refresh_layout.setEnableRefresh(true)
        })
        mRecruitViewModel.getRecruitTopLiveData().observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // Only the value 1 shows a toast and FAIL_4001 shows a dialog; any other value, null
            // included, only closes the progress dialog.
            if (it != null && it == 1) {
                ToastUtils.show("职位置顶成功")
            } else if (it == RequestConfig.FAIL_4001) {
                KnowContentDialog(activity)
                        .setContent("您的金币不足,可以电话联系客服充值")
                        .setConfirmButton("确定", DialogInterface.OnClickListener { a, b -> })
                        .show()
            }
        })
        myPositionViewModel.getDeleteLiveData().observe(viewLifecycleOwner, Observer {
            // The value is the adapter index that was passed to delete, and -1 is ignored; after
            // removing the row, company data is requested again with getCompanyReg.
            if (it != -1) {
                mAdapter.removeAt(it)
                mRecruitViewModel.getCompanyReg()
            }
        })
        myPositionViewModel.getOffLiveData().observe(viewLifecycleOwner, Observer {
            if (it != -1) {
                mRecruitViewModel.getCompanyReg()
                // Unlike the delete path, this removes the row from the backing list and redraws
                // the whole list rather than removing a single item.
                mAdapter.data.removeAt(it)
                mAdapter.notifyDataSetChanged()
            }
        })
        myPositionViewModel.getOnlinePositionLiveData().observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // Skips -1 and FAIL_4001; any other value is treated as the row index to remove, so 2
            // removes the third row.
            if (it != -1 && it != RequestConfig.FAIL_4001) {
                mAdapter.removeAt(it)
                KnowContentDialog(activity)
                        .setContent("您的职位已经重新在显示招聘页面，您可以在找工作页面查看")
                        .setConfirmButton("确定", DialogInterface.OnClickListener { a, b -> })
                        .show()
            }
        })
        myPositionViewModel.getRefreshPositionLiveData().observe(viewLifecycleOwner, Observer {
            if (it != null && it == 1) {
                KnowContentDialog(activity)
                        .setContent("刷新成功，已显示在职位列表顶部")
                        .setConfirmButton(
                                "确定",
                                DialogInterface.OnClickListener { a, b -> }
                        )
                        .show()
                // After the value 1, the list is reloaded in replace mode so the whole list is
                // fetched again instead of appended.
                isLoadMore = false
                mRecruitViewModel.refreshMyPositionList(id)
            } else if (it == RequestConfig.FAIL_4001) {
                KnowContentDialog(activity)
                        .setContent("今日刷新次数已用尽,您可以明天再刷新,也可联系客服购买刷新数")
                        .setConfirmButton(
                                "确定",
                                DialogInterface.OnClickListener { a, b -> }
                        )
                        .show()
            }
        })
    }

    /**
     * The request is sent only after confirmation in a dialog that cannot be dismissed by back or
     * outside taps; bean.id is asserted non-null here.
     */
    private fun delete(bean: PositionBean, pos: Int) {
        val alert = AlertDialog.Builder(activity)
        alert.setTitle("提示")
        alert.setMessage("确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    myPositionViewModel.delete(bean.id!!, pos)
                }
        )
        alert.setCancelable(false)
        alert.show()
    }

    private fun off(bean: PositionBean, pos: Int) {
        val alert = AlertDialog.Builder(activity)
        alert.setTitle("提示")
        alert.setMessage("下架后求职者将无法看到该工作岗位，确认下架?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    bean.id?.let {
                        // A null id makes the confirm button do nothing, unlike delete, which
                        // asserts the id.
                        myPositionViewModel.off(it, pos)
                    }
                }
        )
        alert.setCancelable(false)
        alert.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the fragment's lifetime, not the view's, so events can arrive while no
        // view exists.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and reloads in replace mode, but only while logged in; events
     * arriving while logged out are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMyPosition(event: SendEventSuccessEvent) {
        if (AccountManager.getInstance().isLogin()) {
            isLoadMore = false
            mRecruitViewModel.refreshMyPositionList(id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMyPosition(event: RefreshMyPositionEvent) {
        if (AccountManager.getInstance().isLogin()) {
            isLoadMore = false
            mRecruitViewModel.refreshMyPositionList(id)
        }
    }
}
