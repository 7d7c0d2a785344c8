/*
 * Shows the picked entry from a string array but stores its one-based position. Index 2 stores "3"
 * rather than the label.
 */
package com.renvavik.publisher.viewholder

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerListener15(private val outer: BindActionClickListener, private val caseReasons: Array<String>) :
        OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
        val value = (caseReasons)[options1]
        outer.holder.etInput.text = value
        outer.bean.inputValue = (options1 + 1).toString() + ""
    }
}
