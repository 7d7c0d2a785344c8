/*
 * Binds lawyer case records into list rows, each showing a reason label, a title, content and a
 * delete icon. The reason label is looked up in the list passed to setReasons, so that list must
 * be set before rows bind. The delete icon shows only for a logged-in user who owns the case.
 * Tapping it passes the item and its position to the listener registered with
 * setOnDeleteCaseListener.
 */
package com.renvavik.bmw.business.lawyer.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.common.widget.CustomTextView
import com.renvavik.login.manager.AccountManager
import com.renvavik.oss.R
import com.renvavik.publisher.entity.LawyerCaseBean

/**
 * 律师案例
 */
class CasesListAdapter(resId: Int) : BaseQuickAdapter<LawyerCaseBean, BaseViewHolder>(resId) {

    private var mOnDeleteCaseListener: OnDeleteCaseListener? = null
    private var mCaseReasons = ArrayList<String>()

    fun setReasons(caseReasons: ArrayList<String>) {
        this.mCaseReasons = caseReasons
    }

    override fun convert(holder: BaseViewHolder, item: LawyerCaseBean) {
        // catid is read as a 1-based index into the reason list: catid "3" picks mCaseReasons[2].
        // It must parse to an Int from 1 to the list size.
        holder.getView<CustomTextView>(R.id.ctv_case_reason).ctvText = mCaseReasons[item.catid.toInt() - 1]
        holder.setText(R.id.tvTitle, item.title)//标题
        holder.setText(R.id.tvContent, item.content)//描述

        if (AccountManager.getInstance().isLogin()) {
            // The icon is hidden when the case's uid is not the logged-in user's.
            holder.setGone(R.id.iv_delete, !AccountManager.getInstance().isMine(item.uid))
        } else {
            holder.setGone(R.id.iv_delete, true)
        }


        holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
            // layoutPosition is read on click, not at bind time, so the position reported is the
            // row's position at the moment of the tap.
            mOnDeleteCaseListener?.deleteCase(item, holder.layoutPosition)
        }

    }

    interface OnDeleteCaseListener {
        fun deleteCase(item: LawyerCaseBean, position: Int)
    }

    fun setOnDeleteCaseListener(listener: OnDeleteCaseListener) {
        mOnDeleteCaseListener = listener
    }

}
