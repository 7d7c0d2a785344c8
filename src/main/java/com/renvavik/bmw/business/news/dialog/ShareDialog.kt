/*
 * Shows a bottom sheet of share and manage actions and forwards each tap to one
 * OnShareClickLietener. Callers create it with getInstance, set the show flags and the listener,
 * then show it. onCreateDialog inflates the layout, and initViews reads the flags once to set
 * visibility and wire the clicks, so changing a flag after creation does not change the open
 * sheet. Share, download and report taps close the sheet after calling the listener, while delete,
 * edit and the question prompt leave it open. The question prompt reports the stored id through
 * ReportHandler.
 */
package com.renvavik.bmw.business.news.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomDialog
import com.renvavik.login.utils.ThirdLoginUtils

/**
 * Description:分享dialog
 */
class ShareDialog : BottomSheetDialogFragment() {

    private lateinit var dialogView: View
    private lateinit var tvCancel: TextView
    private lateinit var ivWecht: ImageView
    private lateinit var ivFriend: ImageView
    private lateinit var ivDownPic: ImageView
    private lateinit var ivReport: ImageView
    private lateinit var ivQuestion: View
    private lateinit var deleteLayout: View
    private lateinit var editLayout: View
    /**
     * Optional. Every click path reaches it through a safe call, so with no listener the share,
     * download and report taps only dismiss the sheet.
     */
    private var shareClickLietener: OnShareClickLietener? = null
    /**
     * These flags are read only in initViews. By default the download entry is shown and the
     * delete, edit and question entries are hidden.
     */
    private var showDeletePic = false
    private var showEditPic = false
    private var showDownPic = true
    private var showQuestionPic = false
    /**
     * Set only through showQuestionPic and passed to reportQuestion, so it stays null if that
     * method was never called.
     */
    private var id: String? = null

    companion object {
        /**
         * Attaches an empty arguments bundle, so all configuration goes through the setter methods
         * instead.
         */
        fun getInstance(): ShareDialog {
            val fragment = ShareDialog()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached to a host when the dialog is built.
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        dialogView = View.inflate(context, R.layout.dialog_share, null)
        dialog.setContentView(dialogView)
        initViews(dialogView)
        return dialog
    }


    fun setOnClickLitener(onChooseClickLietener: OnShareClickLietener) {
        shareClickLietener = onChooseClickLietener
    }

    fun showDeletePic(show: Boolean) {
        showDeletePic = show
    }

    fun showEditPic(show: Boolean) {
        showEditPic = show
    }

    fun showDownloadPic(show: Boolean) {
        showDownPic = show
    }

    /**
     * Both the id and the flag must be set before the sheet is created, because initViews fixes
     * the question button's visibility only once.
     */
    fun showQuestionPic(show: Boolean, id: String) {
        this.id = id
        showQuestionPic = show
    }

    private fun initViews(view: View) {
        tvCancel = view.findViewById(R.id.tvCancel)
        ivWecht = view.findViewById(R.id.ivShareWechat)
        ivFriend = view.findViewById(R.id.ivShareFriends)
        ivDownPic = view.findViewById(R.id.ivSavePic)
        ivReport = view.findViewById(R.id.ivReport)
        ivQuestion = view.findViewById(R.id.ivQuestion)
        deleteLayout = view.findViewById(R.id.deleteLayout)
        editLayout = view.findViewById(R.id.editLayout)
        val picText = view.findViewById<TextView>(R.id.tvSavePic)

        ivDownPic.visibility = if (showDownPic) View.VISIBLE else View.GONE
        picText.visibility = if (showDownPic) View.VISIBLE else View.GONE
        ivQuestion.visibility = if (showQuestionPic) View.VISIBLE else View.GONE

        deleteLayout.visibility = if (showDeletePic) View.VISIBLE else View.GONE
        editLayout.visibility = if (showEditPic) View.VISIBLE else View.GONE
        deleteLayout.setOnClickListener {
            shareClickLietener?.apply {
                onDelete()
            }
        }
        editLayout.setOnClickListener {
            shareClickLietener?.apply {
                onEdit()
            }
        }

        tvCancel.setOnClickListener {
            dismiss()
        }
        ivWecht.setOnClickListener {
            // When isWeixinAvilible returns false only a toast appears, and dismiss runs in both
            // branches.
            if (ThirdLoginUtils.isWeixinAvilible(it.context)) {
                shareClickLietener?.apply {
                    onShareWechat()
                }
            } else {
                ToastUtils.toast("未安装微信或微信版本过低", it.context)
            }
            dismiss()
        }
        ivFriend.setOnClickListener {
            if (ThirdLoginUtils.isWeixinAvilible(it.context)) {
                shareClickLietener?.apply {
                    onShareFriends()
                }
            } else {
                ToastUtils.toast("未安装微信或微信版本过低", it.context)
            }
            dismiss()
        }
        ivDownPic.setOnClickListener {
            shareClickLietener?.apply {
                onDownPic()
            }
            dismiss()
        }
        ivReport.setOnClickListener {
            shareClickLietener?.apply {
                // Builds a ReportHandler from the host activity, which must be a BaseActivity or
                // the cast throws. Nothing is reported when there is no listener or no activity.
                activity?.run {
                    val reportHandler = ReportHandler(this as BaseActivity)
                    onReport(reportHandler)
                }
            }
            dismiss()
        }
        ivQuestion.setOnClickListener {
            (activity as BaseActivity).run {
                val handler = ReportHandler(this)
                val dialog = CustomDialog(this).apply {
                    setModel(2)
                    setMessage("问题是否解决？")
                    setMessageGravity()
                    // The left button reports "0" and the right button reports "1" for the stored
                    // id, each after showing a progress dialog.
                    setLeftBtnListener("没有", object : CustomDialog.DialogListener {
                        override fun doClickButton(btn: Button?, dialog: CustomDialog?) {
                            showIProgressDialog()
                            handler.reportQuestion(id, "0")
                        }
                    })
                    setRightBtnListener("已解决", object : CustomDialog.DialogListener {
                        override fun doClickButton(btn: Button?, dialog: CustomDialog?) {
                            showIProgressDialog()
                            handler.reportQuestion(id, "1")
                        }
                    })

                }
                dialog.show()
            }
        }
    }
}
