/*
 * Handles an options-picker selection by putting the chosen area text into the row's input and
 * saving its position on the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

internal class AreaListener constructor(
    private val outer: ActionClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val value = list[options1]
        outer.holder.etInput.text = value
        // The position is saved one-based, so index 0 becomes "1" and index 2 becomes "3".
        outer.bean.inputValue = "${options1 + 1}"
    }
}
