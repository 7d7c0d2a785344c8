/*
 * Handles an options-picker selection by showing the chosen entry and saving the displayed text
 * itself as the bean's value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

internal class PropertyListener constructor(
    private val outer: ActionClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val value = list[options1]
        outer.holder.etInput.text = value
        // The label text is stored as is, with no position or lookup.
        outer.bean.inputValue = value
    }
}
