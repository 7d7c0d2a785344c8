/*
 * Shows the picked list entry in the bound input field and stores the value that getElevator
 * derives from that entry's text.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getElevator

class BindActionOptionsPickerDialog3(private val outer:InputCommonViewHolderBindAction1,private val list: ArrayList<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=list[options1]
        outer.holder.etInput.setText(defText)
        // The stored value depends on the text, so the list must hold strings that getElevator
        // recognises.
        outer.bean.inputValue =getElevator(defText)
    }
}
