/*
 * Shows the picked entry of list in the holder's input field and stores that same text as the
 * bean's value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class ListTextValueListener(private val host: BindAction,
                            private val list: ArrayList<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = list[options1]
        host.holder.etInput.setText(tx)
        host.bean.inputValue = tx
    }
}
