/*
 * Shows the picked list entry in the input field and then chooses a converter by the bean's title:
 * getCarType, getEventType, or getRent for every other title.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getCarType
import com.renvavik.publisher.getEventType
import com.renvavik.publisher.getRent

class BindActionOptionsPickerDialog6(private val outer:InputCommonViewHolderBindAction1,private val list: ArrayList<String>): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText=list[options1]
        outer.holder.etInput.setText(defText)
        // The titles are compared by exact string, so a title with any other text falls through to
        // getRent.
        if ("车辆类型" == outer.bean.title)  outer.bean.inputValue =getCarType(defText)//车辆类型
        else if ("活动类型" == outer.bean.title)  outer.bean.inputValue =getEventType(defText)//活动类型
        else  outer.bean.inputValue =getRent(defText)
    }
}
