/*
 * Shows the picked label in the holder's input but stores getGearbox's result for it in the bean,
 * so the stored value can differ from the text on screen.
 */
package com.renvavik.publisher.viewholder

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getGearbox

class OptionsPickerListener10(private val outer: BindActionClickListener, private val list: ArrayList<String>) :
        OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
        val value = list[options1]
        outer.holder.etInput.text = value
        outer.bean.inputValue = getGearbox(value)
    }

}
