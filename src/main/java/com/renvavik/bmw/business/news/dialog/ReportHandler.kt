/*
 * Sends report and question-status requests through CommonService on behalf of one activity.
 * startReport sends a logged-out user to login; otherwise it shows a four-item reason menu. A
 * chosen reason is either posted at once by report or, for "其它", opens a content editor instead.
 * Both request methods run on the io scheduler and handle the reply on the main thread. They close
 * the activity's progress dialog and show a success or failure toast.
 */
package com.renvavik.bmw.business.news.dialog

import android.util.ArrayMap
import android.view.View

import com.renvavik.bmw.api.service.CommonService
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomBottomDialog
import com.renvavik.login.manager.AccountManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportHandler(activity: BaseActivity):OnReportHandler {
    var service: CommonService = CommonService()
    var baseActivity: BaseActivity = activity

    override fun startReport(typeid:String, contentid:String) {
        if (!AccountManager.getInstance().isLogin) {
            RouteBase.toLogin()
            return
        }
        val customBottomDialog = CustomBottomDialog(baseActivity)
        val menus: ArrayMap<Int, String> = ArrayMap()
        menus[1] = "无效联系"
        menus[2] = "虚假信息"
        menus[3] = "分类错误"
        menus[4] = "其它"
        // Keys 1 to 4 are the category ids, and the clicked item's view.id is read as that key
        // below.
        customBottomDialog.addItemViews(menus)
        customBottomDialog.onBottomDialogClick = object : CustomBottomDialog.OnBottomDialogClick {
            override fun onItemClick(view: View) {
                // Reasons 1 to 3 are posted with empty content. Key 4 opens the editor with type
                // "1" and the same ids instead of posting. The menu closes in either case.
                if(view.id != 4){
                    report(typeid,contentid,view.id.toString(),"")
                }else{
                    RouteBase.toEditContent("1",typeid,contentid)
                }
                customBottomDialog.dismiss()
            }
        }
        customBottomDialog.show()
    }

    fun report(typeid: String?, contentid: String?,categoryid:String, content: String) {
        val observable = service.report(typeid,contentid,categoryid,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The progress dialog is dismissed on any server reply and on a failed request.
        subscribeExt(observable, { result: Result<EmptyBean> ->
            baseActivity.dismissIProgressDialog()
            if (result.result == RequestConfig.SUCCESS) {
                ToastUtils.show("举报成功")
                // Only a successful report with category "4" closes the activity; a failure leaves
                // it open.
                if(categoryid == "4"){
                    baseActivity.finish()
                }
            } else {
                ToastUtils.show("举报失败")
            }
        }, {
            it.printStackTrace()
            baseActivity.dismissIProgressDialog()
            ToastUtils.show("举报失败")
        })
    }

    fun reportQuestion(id:String?,status:String) {
        val observable = service.reportQuestion(id,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Handles the reply the same way as report, but no outcome closes the activity.
        subscribeExt(observable, { result: Result<EmptyBean> ->
            baseActivity.dismissIProgressDialog()
            if (result.result == RequestConfig.SUCCESS) {
                ToastUtils.show("提交成功")
            } else {
                ToastUtils.show("提交失败")
            }
        }, {
            it.printStackTrace()
            baseActivity.dismissIProgressDialog()
            ToastUtils.show("提交失败")
        })
    }
}
