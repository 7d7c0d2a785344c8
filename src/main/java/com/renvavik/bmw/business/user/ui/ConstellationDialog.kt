/*
 * Shows a bottom sheet listing constellations through ConstallationAdapter and passes the picked
 * value to a listener that the caller sets after showing it. onCreateDialog inflates the layout,
 * wires the views, and then clears the background of the sheet container. The cancel text only
 * dismisses. Choosing an item does not dismiss the sheet, so the caller must close it.
 */
package com.renvavik.bmw.business.user.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvavik.bmw.R
import com.renvavik.bmw.business.user.adapter.ConstallationAdapter

class ConstellationDialog : BottomSheetDialogFragment() {
    /**
     * Stays null until setOnClickLitener is called. It is read again on every pick.
     */
    private var onChooseClickLietener: OnChooseClickLietener? = null
    private lateinit var dialogView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvCancel: TextView

    companion object {
        fun getInstance(): ConstellationDialog {
            return ConstellationDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        dialogView = View.inflate(getContext(), R.layout.dialog_choose_constellation, null)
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
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // The adapter gets a fixed forwarder that reads onChooseClickLietener at click time, so a
        // listener set after the dialog is built still receives picks. If no listener is set, a
        // pick is ignored.
        recyclerView.adapter = ConstallationAdapter(object : OnChooseClickLietener {
            override fun onChoose(gender: String) {
                onChooseClickLietener?.onChoose(gender)
            }
        })

        tvCancel = view.findViewById(R.id.tvCancel)
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickLitener(onChooseClickLietener: OnChooseClickLietener) {
        this.onChooseClickLietener = onChooseClickLietener
    }
}
