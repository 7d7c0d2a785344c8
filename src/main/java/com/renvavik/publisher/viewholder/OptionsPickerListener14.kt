/*
 * Shows the picked label but stores its one-based position as text. Picking index 0 stores "1" and
 * index 4 stores "5", not the label itself.
 */
package com.renvavik.publisher.viewholder

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class OptionsPickerListener14(private val outer: BindActionClickListener, private val list: ArrayList<String>) :
        OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
        val value = list[options1]
        outer.holder.etInput.text = value
        outer.bean.inputValue = (options1 + 1).toString() + ""
    }

}
