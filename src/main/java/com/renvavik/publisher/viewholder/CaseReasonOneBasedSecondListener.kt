/*
 * Shows the picked reason in the holder's input field and stores its one-based position as text in
 * the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class CaseReasonOneBasedSecondListener(private val host: BindAction,
                                       private val caseReasons: Array<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = caseReasons[options1]
        host.holder.etInput.setText(tx)
        // Index 0 is stored as "1" and index 1 as "2".
        host.bean.inputValue = "${options1 + 1}"
    }
}
