/*
 * Shows a bottom sheet with male, female and cancel choices, and reports the choice as a code
 * string to a listener set by the caller. Each choice calls the listener first and then dismisses,
 * so the listener runs before the sheet closes.
 */
package com.renvavik.bmw.business.user.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvavik.bmw.R

class GenderDialog : BottomSheetDialogFragment() {
    /**
     * Read when a choice is clicked, so it may be set after showNow. If it is unset, a choice just
     * dismisses the sheet.
     */
    private var onChooseClickLietener: OnChooseClickLietener? = null
    private lateinit var dialogView: View
    private lateinit var tvMan: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvWoman: TextView

    companion object {
        fun getInstance(): GenderDialog {
            return GenderDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        dialogView = View.inflate(getContext(), R.layout.dialog_choose_gender, null)
        dialog.setContentView(dialogView)
        initViews(dialogView)
        // 设置背景透明
        val bottomSheet = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(resources.getColor(R.color.transparent))
        }
        return dialog
    }

    private fun initViews(view: View) {
        tvMan = view.findViewById(R.id.tvMan)
        tvCancel = view.findViewById(R.id.tvCancel)
        tvWoman = view.findViewById(R.id.tvWoman)

        tvCancel.setOnClickListener {
            dismiss()
        }
        // Male is sent as "1" and female as "0". EditUserInfoActivity shows 男 only for "1", so any
        // other stored code displays as 女.
        tvMan.setOnClickListener {
            onChooseClickLietener?.onChoose("1")
            dismiss()
        }
        tvWoman.setOnClickListener {
            onChooseClickLietener?.onChoose("0")
            dismiss()
        }
    }

    fun setOnClickLitener(onChooseClickLietener: OnChooseClickLietener) {
        this.onChooseClickLietener = onChooseClickLietener
    }
}
