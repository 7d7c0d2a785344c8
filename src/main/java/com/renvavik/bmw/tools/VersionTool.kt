/*
 * Checks the server for a newer Android release and, if there is one, shows an update dialog whose
 * confirm button opens the download link in a browser. checkVersionInfo fetches on an IO thread
 * and handles the result on the main thread, where it picks between an up-to-date toast and the
 * dialog. showUpdateDialog builds that dialog. A mandatory update hides the cancel button, blocks
 * cancelling and finishes the calling activity when the dialog is dismissed.
 */
package com.renvavik.bmw.tools

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.renvavik.bmw.R
import com.renvavik.bmw.api.service.CommonService
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.CommonHelper
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.text.TextUtils

class VersionTool {
    companion object {
        @SuppressLint("CheckResult")
        fun checkVersionInfo(activity: BaseActivity, fromSetting: Boolean = false){
            val commentService=CommonService()
            subscribeExt(commentService.versionUpdate().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),{
                // A result other than RequestConfig.SUCCESS, or a missing data.android, leads to
                // nothing at all.
                if (it.result== RequestConfig.SUCCESS){
                    it.data?.android?.let {
                        // A null or empty version is treated as nothing to update.
                        if (TextUtils.isEmpty(it.version)) {
                            if (fromSetting) {
                                ToastUtils.show("已是最新版本")
                            }
                        } else {
                            // A true result from checkVersion is handled as the installed app
                            // being current, and false leads to the dialog.
                            if (CommonHelper.checkVersion(activity, it.version!!)) {
                                if (fromSetting) {
                                    ToastUtils.show("已是最新版本")
                                }
                            } else {
                                // upgrade == "1" marks a mandatory update
                                var mustUpdate = false
                                // Any other value, including null, gives an optional update.
                                if ("1" == it.upgrade) {
                                    mustUpdate = true
                                }
                                val element = mustUpdate
                                // The title is "V" plus the server version, so version 2.1.0
                                // becomes V2.1.0.
                                showUpdateDialog("V" + it.version,
                                    it.content, mustUpdate,
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            // Any exception while parsing the link or starting the
                                            // view, such as no app to handle it, is only printed,
                                            // so the dialog stays where it is.
                                            try {
                                                val intent = Intent(Intent.ACTION_VIEW)
                                                val contentUrl = Uri.parse(it.download)
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                                intent.setData(contentUrl)
                                                activity.startActivity(intent)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            // After the link opens, a mandatory dialog stays open
                                            // so the app can't be used without updating, while an
                                            // optional one closes.
                                            if (!mustUpdate && null != dialog) {
                                                dialog.dismiss()
                                            }
                                        }
                                    }, activity, fromSetting)
                            }
                        }
                    }
                }
            },{
                it.printStackTrace()
            })
        }

        internal fun showUpdateDialog(title:String,info:String?,mustUpdate:Boolean,listener:DialogInterface.OnClickListener, activity: BaseActivity,fromSetting:Boolean){
            val dialog= Dialog(activity,R.style.CustomProgressDialog)
            dialog.setContentView(R.layout.dialog_update_layout_app)
            // Taps outside the dialog never close it, in either mode.
            dialog.setCanceledOnTouchOutside(false)

            val tv_dialog_title: TextView =dialog.findViewById(R.id.tv_dialog_title)
            val tv_dialog_text: TextView =dialog.findViewById(R.id.tv_dialog_text)
            val btn_ok: TextView  =dialog.findViewById<TextView>(R.id.btn_dialog_submit)
            val btn_dismiss: View =dialog.findViewById<View>(R.id.btn_dialog_cancle)
            tv_dialog_title.setText(title)

            // A mandatory dialog can't be closed with the back key, and any dismissal finishes the
            // caller's activity.
            if(mustUpdate){
                btn_dismiss.setVisibility(View.GONE)
                dialog.setCancelable(false)
                // The mandatory text puts a fixed warning line before the server's content.
                tv_dialog_text.setText("不更新，将无法再次使用哦\n"+info)
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialogInterface: DialogInterface?) {
                        activity.finish()
                    }
                })
            }else{
                btn_dismiss.setVisibility(View.VISIBLE)
                btn_dismiss.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(it: View?) {
                        dialog.dismiss()
                    }
                })
                tv_dialog_text.setText("" + info)

            }
            btn_ok.setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View?) {
                    // The confirm tap is passed to the caller's listener with this dialog and
                    // BUTTON_POSITIVE, so that listener decides whether to dismiss it.
                    listener.onClick(dialog,DialogInterface.BUTTON_POSITIVE)
                }
            })
            dialog.show()
        }
    }
}
