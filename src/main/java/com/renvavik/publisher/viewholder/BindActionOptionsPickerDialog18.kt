/*
 * Copies the picked entry's text into the bound input field and records its one-based position in
 * the bean for submission.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class BindActionOptionsPickerDialog18(private val outer:InputCommonViewHolderBindAction1,private val caseReasons: Array<String>):OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=caseReasons[options1]
        outer.holder.etInput.setText(defText)
        // options1 must be a valid index into caseReasons. The fourth entry (index 3) is stored as
        // "4".
        outer.bean.inputValue="${options1+1}" //用户的选择结果

    }
}
