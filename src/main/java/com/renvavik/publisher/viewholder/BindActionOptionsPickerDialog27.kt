/*
 * Copies the picked caseReasons entry into the bound input field and stores that same text, not an
 * index, as the bean's value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class BindActionOptionsPickerDialog27(private val outer:InputCommonViewHolderBindAction1,private val caseReasons: Array<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=caseReasons[options1]
        outer.holder.etInput.setText(defText)
        // The display text and the stored value are identical here.
        outer.bean.inputValue=defText//用户的选择结果
    }
}
