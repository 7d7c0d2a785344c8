/*
 * Shows the picked list entry in the bound input field and stores the same text unchanged as the
 * bean's input value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class BindActionOptionsPickerDialog7(private val outer:InputCommonViewHolderBindAction1,private val list: ArrayList<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=list[options1]
        outer.holder.etInput.setText(defText)
        // The value is the raw entry text, with no index or lookup involved.
        outer.bean.inputValue =defText
    }
}
