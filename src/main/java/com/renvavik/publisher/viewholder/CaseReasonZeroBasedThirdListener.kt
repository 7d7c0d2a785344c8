/*
 * Shows the picked reason in the holder's input field and stores its zero-based position as text
 * in the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class CaseReasonZeroBasedThirdListener(private val host: BindAction,
                                       private val caseReasons: Array<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = caseReasons[options1]
        host.holder.etInput.setText(tx)
        // The index is stored unchanged, so index 2 becomes "2".
        host.bean.inputValue = "$options1"
    }
}
