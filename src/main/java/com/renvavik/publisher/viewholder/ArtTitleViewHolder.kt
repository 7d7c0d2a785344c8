/*
 * Binds an attachment's title field and writes edits back into the item. bindData clears earlier
 * text watchers, fills the field from item.desc, then adds a focus listener and a new watcher that
 * limits the input and reports its count against a cap of 30.
 */
package com.renvavik.publisher.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.common.utils.EditTextUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.NoWatchEditText
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.OnItemClickListener
import com.renvavik.publisher.entity.AttachBean

class ArtTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var etTitle: NoWatchEditText = itemView.findViewById(R.id.etTitle)

    fun bindData(item: AttachBean, mClickListener: OnItemClickListener) {
        // Runs before setText so filling this item's text is not handled by a watcher from an
        // earlier binding.
        etTitle.removeTextChangedListener()
        etTitle.setText(Editable.Factory.getInstance().newEditable(item.desc))
        etTitle.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    // Only gaining focus is reported, and the listener gets the item itself, not
                    // its position.
                    mClickListener.onEditClick(item)
                }
            }
        }
        etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs before desc is copied, so the stored title is whatever keepLimitText leaves
                // in the field.
                EditTextUtil.keepLimitText(etTitle, 30)
                item.desc = etTitle.text.toString()
                // The listener gets the counted length of the stored title together with the same
                // cap of 30.
                mClickListener.onTitleEditChanged(ToastUtils.getTextCount(item.desc), 30)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

}
