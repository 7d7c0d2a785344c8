/*
 * Shows the picked string in the holder's input and stores that same string in the bean, so the
 * displayed text and the stored value match.
 */
package com.renvavik.publisher.viewholder

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerListener11(private val outer: BindActionClickListener, private val list: ArrayList<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
        val value = list[options1]
        outer.holder.etInput.text = value
        outer.bean.inputValue = value
    }
}
