/*
 * Shows the user's resume as a single row in a pull-to-refresh list and routes actions chosen from
 * a popup dialog. onViewCreated gets two view models, reads the "id" argument, sets up the views,
 * registers the LiveData observers, shows a progress dialog and requests the registration info.
 * The observer then either fills the adapter or shows an empty state. Tapping the row opens a
 * RecruitDialog whose button ids lead to navigation, a delete confirmation or a toast. A confirmed
 * delete goes through MyResumeViewModel with the row position, and the deleteLiveData result
 * removes that row.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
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
import com.renvavik.bmw.business.recruit.adapter.MyResumeAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_expire_resume.*

class MyResumeFragment : BaseFragment() {

    private lateinit var mRecruitViewModel: RecruitViewModel
    private lateinit var myResumeViewModel: MyResumeViewModel
    private lateinit var mAdapter: MyResumeAdapter

    // Backing list handed to the adapter; it is cleared and refilled with at most one resume on
    // each load that returns one.
    private val mResumeList = arrayListOf<PositionBean>()
    private var isLoadMore = false

    // Receives the "id" argument in onViewCreated.
    private var id_2 = ""

    companion object {
        /**
         * Stores the id under the key "id". onViewCreated reads it back with !!, so a fragment
         * created without these arguments throws there.
         */
        fun newInstance(id: String): Fragment {
            val fragment = MyResumeFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to this fragment, so they outlive configuration changes but
        // not the fragment itself.
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        myResumeViewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)

        id_2 = arguments?.getString("id")!!

        initViews()
        bindViewModel()
        // The progress dialog is closed by the resumeRegInfoLiveData observer registered just
        // above.
        showIProgressDialog()
        myResumeViewModel.getRegInfo()
    }
    // Built on the first row tap and reused afterwards; activity!! throws if the fragment is
    // detached at that moment.
    private val actionDialog: RecruitDialog by lazy {
        RecruitDialog(activity!!)
    }

    override fun initViews() {
        tvTitle.text = "我的简历"
        ivBack.setOnClickListener {
            activity?.finish()
        }
        mAdapter = MyResumeAdapter(R.layout.item_resume_layout)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)

        // Load more starts disabled and is disabled again on every refresh.
        feed_refresh_layout.setEnableLoadMore(false)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            // Re-requests the data; the refresh indicator is stopped in the resumeRegInfoLiveData
            // observer.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                myResumeViewModel.getRegInfo()
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.getItem(position)
            action(bean, position)
        }
    }

    private fun action(bean: PositionBean, pos: Int) {

        actionDialog.show()
        // The listener is set again on every tap, so each click acts on the bean and position of
        // the row just tapped.
        actionDialog.setNegativeBtn(object : View.OnClickListener {
            override fun onClick(it: View?) {
                actionDialog.dismiss()
                // The dialog closes first, then the clicked view id picks the branch; any other id
                // does nothing.
                when (it?.id) {
                    R.id.d_action_liulan -> {
                        Log.i("actionDialog", "action 查看")
                        RouteBase.toResumeDetail(bean)
                    }
                    R.id.d_action_shanchu -> {
                        delete(bean, pos)
                    }
                    R.id.d_action_bianji -> {
                        Log.i("actionDialog", "action 编辑")
                        RouteBase.toEditActivity(25, bean)
                    }
                    R.id.d_action_canyu -> {
                        ToastUtils.show("刷新成功")
                    }
                }
            }
        }, "查看", "刷新", "编辑", "删除", "")
    }

    private fun bindViewModel() {
        // A null value is ignored and keeps the current list. A value with a null resume shows the
        // empty state, passing the adapter's current item count.
        myResumeViewModel.resumeRegInfoLiveData.observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            feed_refresh_layout.finishRefresh()
            if (it != null) {
                if (it.resume != null) {
                    mResumeList.clear()
                    mResumeList.add(it.resume!!)
                    mAdapter.setNewInstance(mResumeList)
                } else {
                    loadingLayout.onSuccess(
                        mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data
                    )
                }
            }
        })
        myResumeViewModel.deleteLiveData.observe(viewLifecycleOwner, Observer {
            // -1 marks a failed delete. Any other value is the position given to delete:
            // confirming on row 0 yields 0 and removes the first row.
            if (it != null && it != -1) {
                mAdapter.data.removeAt(it!!)
                mAdapter.notifyDataSetChanged()
                mRecruitViewModel.getCompanyReg()
            }
        })
        myResumeViewModel.deliverLiveData.observe(viewLifecycleOwner, Observer {
            // The host activity finishes only when the value equals RequestConfig.SUCCESS.
            if (it != null && it == RequestConfig.SUCCESS) {
                activity!!.finish()
            }
        })
    }

    private fun delete(bean: PositionBean, pos: Int) {
        // The dialog cannot be dismissed with back or an outside tap. Only the confirm button
        // calls the view model, and only when bean.id is non-null.
        val alert = AlertDialog.Builder(activity).apply {
            setTitle("提示")
            setMessage("确认删除?")
            setNegativeButton("取消", null)
            setPositiveButton("确定") { dialog, which ->
                bean.id?.let {
                    myResumeViewModel.delete(it, pos)
                }
            }
            setCancelable(false)
            show()
        }
    }
}
