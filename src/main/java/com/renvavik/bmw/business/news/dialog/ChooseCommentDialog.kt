/*
 * A bottom sheet that offers reply and copy on a comment, plus delete when the comment is the
 * user's own. getInstance packs the text and the ownership flag into arguments. onCreateDialog
 * builds the sheet, reads them back and wires each button to the listener given through
 * setOnClickLitener. The sheet closes after each choice.
 */
package com.renvavik.bmw.business.news.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvavik.bmw.R

class ChooseCommentDialog : BottomSheetDialogFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var tvDelete: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvRePost: TextView
    private lateinit var tvCopy: TextView

    private var onChooseClickLietener:OnChooseClickLietener? = null

    private lateinit var dialogView: View
    /**
     * Filled from arguments in initData; it stays empty when the argument is missing.
     */
    private var content = ""
    private var isMe = false

    companion object {
        const val CONTENT = "content"
        const val ISME = "isMe"
        fun getInstance(content: String,isMe:Boolean): ChooseCommentDialog {
            val chooseMapDialog = ChooseCommentDialog()
            val args = Bundle()
            args.putString(CONTENT, content)
            args.putBoolean(ISME, isMe)
            chooseMapDialog.arguments = args
            return chooseMapDialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        dialogView = View.inflate(context, R.layout.dialog_choose_comment, null)
        dialog.setContentView(dialogView)
        // Must run before initViews, which reads content and isMe to set the title and the delete
        // button.
        initData()
        initViews(dialogView)
        // Clears the background of the material bottom sheet container, so only the inflated
        // layout's own background shows.
        dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundColor(resources.getColor(R.color.transparent))
        return dialog
    }


    private fun initData() {
        arguments?.let {
            content = it.getString(CONTENT,"")
            isMe = it.getBoolean(ISME,false)
        }
    }

    private fun initViews(view: View) {
        tvTitle = view.findViewById(com.renvavik.oss.R.id.tvTitle)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvRePost = view.findViewById(R.id.tvRePost)
        tvCopy = view.findViewById(R.id.tvCopy)
        tvDelete = view.findViewById(R.id.tvDelete)
        tvTitle.text = "回复："+content
        // GONE also removes the delete row's space when the comment is not the user's.
        tvDelete.visibility = if(isMe) View.VISIBLE else View.GONE
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvCopy.setOnClickListener {
            // With no listener set, each tap only closes the sheet.
            onChooseClickLietener?.onCopy()
            dismiss()
        }
        tvRePost.setOnClickListener {
            onChooseClickLietener?.RePost()
            dismiss()
        }
        tvDelete.setOnClickListener {
            onChooseClickLietener?.onDelete()
            dismiss()
        }
    }

    fun setOnClickLitener(onChooseClickLietener: OnChooseClickLietener) {
        this.onChooseClickLietener = onChooseClickLietener
    }


}
