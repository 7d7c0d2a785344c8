/*
 * Shows the picked reason in the holder's input field and stores that same text as the bean's
 * value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class CaseReasonTextValueListener(private val host: BindAction,
                                  private val caseReasons: Array<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // An index outside caseReasons throws before anything is written.
        val tx = caseReasons[options1]
        host.holder.etInput.setText(tx)
        host.bean.inputValue = tx
    }
}
