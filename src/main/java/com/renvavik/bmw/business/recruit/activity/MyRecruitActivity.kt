/*
 * Shows the user's own job postings for an integer type taken from the launching intent, and opens
 * an action dialog when a row is tapped. onCreate reads the type, then runs initView, which builds
 * the list and gestures, then bindViewModel, then loadData. viewModel is lateinit and assigned in
 * bindViewModel, so loadData must run after it. The isLoadMore flag is shared by the refresh and
 * load-more listeners and the list observer; it decides whether incoming rows replace the list or
 * extend it. Delete, take-down, relist, refresh and pin requests go through the two view models,
 * and their LiveData results edit the list or show dialogs.
 */
package com.renvavik.bmw.business.recruit.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.MyRecruitDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so other screens can open it by route instead of by
 * class.
 */
@Route(path = "/convenient/my_recruit")
class MyRecruitActivity:BaseActivity() {

    /**
     * Holds the intent's "type" extra, defaulting to 0. It picks the title in initView and is sent
     * as a string on every first-page load, so 3 is sent as "3".
     */
    private var type:Int? = 0
    /**
     * Created on first use and reused for every row tap, so action() replaces its click listener
     * and button set each time before showing it.
     */
    private val actionDialog:MyRecruitDialog by lazy {
        MyRecruitDialog(this)
    }

    private lateinit var viewModel: MyPositionViewModel
    private lateinit var adapter: PositionIsExpireAdapter
    /**
     * True while a load-more is pending. The list observer appends results when it is set and
     * replaces the whole list otherwise.
     */
    private var isLoadMore:Boolean = false
    private lateinit var mRecruitViewModel: RecruitViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_position_layout)
        // A missing extra yields 0, which gives the type-0 title and list.
        type = intent.getIntExtra("type", 0)
        initView()
        bindViewModel()
        loadData()
    }

    private fun initView() {
        findViewById<ConstraintLayout>(R.id.clHeader).visibility = View.VISIBLE
        // Only types 0 and 3 set a title; any other value leaves the layout's own text.
        if (type == 0) {
            findViewById<TextView>(R.id.tvTitle).text = "已发布的招聘"
        } else if(type == 3){
            findViewById<TextView>(R.id.tvTitle).text = "审核不通过的职位"
        }

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        adapter = PositionIsExpireAdapter(R.layout.item_position_isexpire_layout)
        findViewById<RecyclerView>(R.id.position_recycler).adapter = adapter
        findViewById<RecyclerView>(R.id.position_recycler).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

        // Each gesture disables the other while it runs. The list observer turns both back on when
        // a result or a null failure arrives.
        findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMore()
                isLoadMore = true
                findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
                isLoadMore = false
                findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableLoadMore(false)
            }

        })

        adapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter holds PositionBean rows, so the tapped item is cast back and passed
                // to action() with its position.
                val bean = adapter.getItem(position) as PositionBean
                action(bean, position)
            }
        })
    }

    private fun bindViewModel() {
        // Both view models are scoped to this activity and come from the same provider.
        viewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)

        viewModel.getMyPositionData().observe(this, object : Observer<List<PositionBean>> {
            override fun onChanged(t: List<PositionBean>?) {
                // A null list is treated as a failed request. It shows a toast, stops both
                // spinners and re-enables both gestures, leaving the list untouched.
                if (t == null) {
                    ToastUtils.toast("网络异常，请重试", this@MyRecruitActivity)
                    val layout = findViewById<SmartRefreshLayout>(R.id.position_refresh_layout)
                    layout.finishRefresh()
                    layout.finishLoadMore()
                    layout.setEnableLoadMore(true)
                    layout.setEnableRefresh(true)
                    return
                }
                if (isLoadMore) {
                    adapter.addData(t)
                    findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).finishLoadMore()
                } else {
                    adapter.setNewInstance(t.toMutableList())
                    findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).finishRefresh()
                    // Receives the adapter's count after replacement, so an empty first page shows
                    // the empty-data state with the given drawable.
                    findViewById<LoadingLayout>(R.id.position_loadingLayout).onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                // Paging stays on only while the last page had rows; for example, a load-more that
                // returns 0 items turns load-more off.
                findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableLoadMore(t.size>0)
                findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableRefresh(true)
            }
        })

        // The delete result is the position of the removed row, with null or -1 meaning no change.
        // The row is dropped locally and the company info is requested again.
        viewModel.getDeleteLiveData().observe(this, object :Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t == null || t == -1) return
                var data = adapter.data
                data.removeAt(t!!)
                adapter.notifyDataSetChanged()
                mRecruitViewModel.getCompanyReg()
            }
        })

        // Take-down results are handled the same way as deletes: the row at the returned position
        // leaves the list.
        viewModel.getOffLiveData().observe(this, object :Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t == null || t == -1) return
                var data = adapter.data
                data.removeAt(t!!)
                adapter.notifyDataSetChanged()

                mRecruitViewModel.getCompanyReg()
            }
        })

        viewModel.getOnlinePositionLiveData().observe(this, object :Observer<Int>{
            override fun onChanged(t: Int?) {
                // The progress dialog is dismissed whatever the outcome. Null, -1 and FAIL_4001
                // leave the list alone; any other value is the position of the relisted row, which
                // leaves this list.
                dismissIProgressDialog()
                if (t == null || t == -1 || t == RequestConfig.FAIL_4001) return
                adapter.removeAt(t!!)
            }

        })

        // For pin results, 1 shows a success toast and FAIL_4001 shows an explanatory dialog whose
        // confirm button does nothing. Other values only dismiss the progress dialog.
        mRecruitViewModel.getRecruitTopLiveData().observe(this,object :Observer<Int>{
            override fun onChanged(t:Int?) {
                dismissIProgressDialog()
                if (t== 1) {
                    ToastUtils.show("职位置顶成功")
                }
                else if (t==RequestConfig.FAIL_4001){
                    KnowContentDialog(this@MyRecruitActivity)
                        .setContent("您的金币不足,可以电话联系客服充值")
                        .setConfirmButton("确定", DialogInterface.OnClickListener { dialog, which ->

                        })
                        .show()
                }
            }

        })

        viewModel.getRefreshPositionLiveData().observe(this,object :Observer<Int>{
            override fun onChanged(t: Int?) {
                dismissIProgressDialog()
                // On success, a confirmation is shown and the list reloads from the first page.
                // isLoadMore is reset so that the observer replaces rows rather than appending
                // them.
                if (t== 1){
                    KnowContentDialog(this@MyRecruitActivity)
                        .setContent("刷新成功，已显示在职位列表顶部")
                        .setConfirmButton("确定", object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                            }
                        })
                        .show()

                    isLoadMore = false
                    loadData()
                }
                else if (t==RequestConfig.FAIL_4001){
                    KnowContentDialog(this@MyRecruitActivity)
                        .setContent("今日刷新次数已用尽,您可以明天再刷新,也可联系客服购买刷新数")
                        .setConfirmButton("确定", DialogInterface.OnClickListener { dialog, which ->

                        })
                        .show()
                }
            }

        })
    }


    /**
     * Always requests the first page for the current type. Later pages come only from
     * viewModel.loadMore().
     */
    private fun loadData() {
        viewModel.refresh(type.toString())
    }

    private fun action(bean: PositionBean, pos:Int){
        actionDialog.setNegativeBtnListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                actionDialog.dismiss()
                // The dialog closes first, then the tapped button's id picks the action. bean and
                // pos are the ones captured when this listener was set for the tapped row.
                when(v?.id) {
                    R.id.recruit_dialog_look_tv->{
                        RouteBase.toRecruitDetail(bean)
                    }
                    R.id.recruit_dialog_edit_tv->{
                        // 22: edit page for type "1", 23: edit page for other types
                        RouteBase.toEditActivity(if ("1"==bean.typeid) 22 else 23, bean)
                    }
                    R.id.recruit_dialog_delete_tv->{
                        delete(bean, pos)
                    }
                    R.id.recruit_dialog_out_tv->{
                        off(bean, pos)
                    }
                    R.id.recruit_dialog_refresh_tv->{
                        // The same button relists an expired posting, passing its position so the
                        // observer can remove the row, or refreshes a live posting by id only.
                        if ("1" == bean.is_expire) viewModel.onlinePosition(bean.id, pos)
                        else viewModel.refreshPosition(bean.id)
                    }
                    R.id.recruit_dialog_top_tv->{
                        // Pinning shows a progress dialog, which the pin observer dismisses on any
                        // result.
                        showIProgressDialog()
                        mRecruitViewModel.positionTop(bean.id, "1")
                    }
                }
            }
        })

        // The checks run in order: examine "-1" comes first, then is_expire "1", then everything
        // else. A posting that is both rejected and expired therefore gets the three-button set.
        if (TextUtils.equals("-1", bean.examine)) {
            actionDialog.setExamineNegativeBtn("查看", "编辑", "删除")
        }  else if("1"== bean.is_expire){
            actionDialog.setAgainPubNegativeBtn("查看", "重新上架", "编辑", "删除")
        }else {
            actionDialog.setBtnContent("置顶(30金币/天)","查看", "刷新", "编辑", "删除","下架")
        }
        actionDialog.show()

    }

    /**
     * The delete request is sent only after the user confirms, and it is skipped without notice
     * when the posting has no id.
     */
    private fun delete(bean: PositionBean, pos:Int) {
        val alert = android.app.AlertDialog.Builder(this)
        alert.setTitle("提示")
        alert.setMessage("删除后求职者将无法看到该工作岗位，确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            bean.id?.let { viewModel.delete(it, pos) }
        })
        alert.show()
    }

    /**
     * Follows the same confirmation flow as delete, but this dialog cannot be dismissed with back
     * or an outside tap.
     */
    private fun off(bean: PositionBean, pos:Int) {
        val alert = android.app.AlertDialog.Builder(this)
        alert.setTitle("提示")
        alert.setMessage("下架后求职者将无法看到该工作岗位，确认下架?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            bean.id?.let { viewModel.off(it, pos) }
        })
        alert.setCancelable(false)
        alert.show()
    }
}
