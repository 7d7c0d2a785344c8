/*
 * Shows the picked entry of list in the holder's input field and stores the zero-based index as
 * text in the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class ListIndexListener(private val host: BindAction,
                        private val list: ArrayList<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = list[options1]
        host.holder.etInput.setText(tx)
        // Index 3 is stored as "3".
        host.bean.inputValue = "${options1}"
    }
}
