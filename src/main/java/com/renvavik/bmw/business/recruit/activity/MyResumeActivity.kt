/*
 * Shows the user's resume list in one of two modes chosen by the optional "id" intent extra:
 * without it the user can add, view, edit and delete resumes, and with it a tapped resume is
 * delivered to that position. The view model's list, delete-index and delivery-result LiveData
 * drive every screen update. Startup must read the extra, then build the views, then bind the view
 * model, then load the list.
 */
package com.renvavik.bmw.business.recruit.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.MyResumeAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_position_layout.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path so other screens can open it by route rather than by
 * class.
 */
@Route(path = "/convenient/my_resume")
class MyResumeActivity : BaseActivity() {
    /**
     * Created lazily, so the dialog exists only once a resume is tapped in management mode.
     */
    private val actionDialog: RecruitDialog by lazy {
        RecruitDialog(this)
    }
    /**
     * Null or empty selects management mode; any other value selects delivery mode, both in the
     * title and in item taps.
     */
    private var positionId: String? = null //职位id
    private lateinit var adapter: MyResumeAdapter
    private lateinit var viewModel: MyResumeViewModel

    /**
     * The view model must be bound before loadData, because loadData uses the lateinit viewModel
     * and would throw if it were not yet set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData()
        setContentView(R.layout.fragment_position_layout)
        initView()
        bindViewModel()
        loadData()
    }

    private fun getIntentData() {
        intent.let {
            this.positionId = it.getStringExtra("id")
        }
    }

    private fun initView() {
        clHeader.visibility = View.VISIBLE
        if (TextUtils.isEmpty(positionId)) {
            tvTitle.text = "我的简历"
            tvRight.visibility = View.VISIBLE
            tvRight.text = "添加简历"
        } else {
            tvTitle.text = "选择您要投递的简历"
            tvRight.visibility = View.GONE
        }
        tvRight.setTextColor(resources.getColor(R.color.color_80C4C5))
        ivBack.setOnClickListener { onBackPressed() }
        // The add button is only visible in management mode, so this route is only reachable
        // there.
        tvRight.setOnClickListener { RouteBase.toAddPosition(25) }

        adapter = MyResumeAdapter(R.layout.item_resume_layout)
        position_recycler.adapter = adapter
        position_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Only pull-to-refresh is active, and each refresh reloads the whole list rather than
        // appending a page.
        position_refresh_layout.setEnableLoadMore(false)
        position_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        // without a position id the list is managed, otherwise a tap delivers the resume
        adapter.setOnItemClickListener { ad, view, position ->
            val bean = ad.getItem(position) as PositionBean
            if (TextUtils.isEmpty(positionId)) {
                action(bean, position)
            } else {
                deliver(positionId, bean.getId())
            }
        }
    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        // A null list means the request failed: the toast is shown and the current items stay. The
        // refresh spinner is stopped in both cases.
        viewModel.getMyResumeData().observe(this, Observer {
            position_refresh_layout.finishRefresh()
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", this)
            } else {
                adapter.setNewInstance(it)
                // The new item count is passed with the empty-state text and image so the loading
                // layout can choose what to show.
                position_loadingLayout.onSuccess(adapter.getItemCount(),
                        "暂时没有数据哦", R.drawable.common_empty_data)
            }
        })

        // The emitted value is the adapter index to remove, for example 2 removes the third row,
        // while -1 leaves the list unchanged.
        viewModel.getDeleteLiveData().observe(this, Observer {
            if (it != -1) {
                adapter.data.removeAt(it)
                adapter.notifyDataSetChanged()
            }
        })

        // Only a successful delivery closes the screen; any other result keeps it open.
        viewModel.getDeliverLiveData().observe(this, Observer {
            if (it != null && it == RequestConfig.SUCCESS) {
                this.finish()
            }
        })
    }

    private fun loadData() {
        viewModel.getResumeList()
    }

    private fun deliver(positionId: String?, resumeId: String?) {
        viewModel.deliver(positionId, resumeId)
    }

    /**
     * Every button press first dismisses the dialog and then branches on the pressed view's id.
     * Only view, edit and delete lead to an action here.
     */
    private fun action(bean: PositionBean, pos: Int) {
        actionDialog.show()
        actionDialog.setNegativeBtn(View.OnClickListener {
            actionDialog.dismiss()
            if (it.id == R.id.recruit_dialog_look_tv) {
                Log.i("actionDialog", "action 查看")
                RouteBase.toResumeDetail(bean)
            } else if (it.id == R.id.recruit_dialog_edit_tv) {
                Log.i("actionDialog", "action 编辑")
                RouteBase.toEditActivity(25, bean)
            } else if (it.id == R.id.recruit_dialog_delete_tv) {
                delete(bean, pos)
            } else if (it.id == R.id.recruit_dialog_out_tv) {
            }
        }, "查看", "刷新", "编辑", "删除", "")
    }

    /**
     * The confirmation cannot be cancelled by tapping outside, so only its two buttons close it. A
     * resume with a null id is never sent for deletion.
     */
    private fun delete(bean: PositionBean, pos: Int) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("提示")
        alert.setMessage("确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定") { dialog, which ->
            bean.getId()?.let { viewModel.delete(it, pos) }
        }
        alert.setCancelable(false)
        alert.show()
    }

}
