/*
 * Handles an options-picker selection by showing the chosen label and storing the result of
 * getGearbox for that label on the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getGearbox

internal class GearboxListener constructor(
    private val outer: ActionClickListener,
    private val list: ArrayList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val value = list[options1]
        outer.holder.etInput.text = value
        // The stored value comes from the label, so the displayed text and the saved value can
        // differ.
        outer.bean.inputValue = getGearbox(value)
    }
}
