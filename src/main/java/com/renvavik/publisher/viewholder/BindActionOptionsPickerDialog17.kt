/*
 * Fills the bound input field with the picked entry from caseReasons and stores that entry's
 * zero-based index as the bean's value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class BindActionOptionsPickerDialog17(private val outer:InputCommonViewHolderBindAction1,private val caseReasons: Array<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=caseReasons[options1]
        outer.holder.etInput.setText(defText)
        // There is no offset here, so the first entry stores "0" and the third stores "2".
        outer.bean.inputValue="${options1}" //用户的选择结果
    }
}
