/*
 * Handles a three-wheel picker. It joins the three chosen strings with spaces for display in the
 * input field and with slashes for the bean's stored value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * Each selection index addresses its own flat list. list2 and list3 do not depend on the first
 * choice.
 */
class BindActionOptionsPickerDialog5(private val outer:InputCommonViewHolderBindAction1,
                                     private val list1: ArrayList<String>,
                                     private val list2: ArrayList<String>,
                                     private val list3: ArrayList<String>
): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val defText1=list1[options1]
        val defText2=list2[options2]
        val defText3=list3[options3]
        outer.holder.etInput.setText("$defText1 $defText2 $defText3")
        // Picking "A", "B" and "C" shows "A B C" but stores "A/B/C".
        outer.bean.inputValue ="$defText1/$defText2/$defText3"
    }
}
