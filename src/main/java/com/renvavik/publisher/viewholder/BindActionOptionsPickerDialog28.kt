/*
 * Shows the picked list entry in the bound input field and stores its zero-based position as the
 * bean's input value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class BindActionOptionsPickerDialog28(private val outer:InputCommonViewHolderBindAction1,private val list: ArrayList<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=list[options1]
        outer.holder.etInput.setText(defText)
        // This is stored with no offset. The first entry stores "0" and the fourth stores "3".
        outer.bean.inputValue="${options1}" //用户的选择结果
    }
}
