/*
 * Turns a three-column picker choice into one display string and one stored value. The display
 * string goes to the holder's input field and the stored value goes to the bean.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class ThreeLevelListener(private val host: BindAction,
                         private val list1: ArrayList<String>,
                         private val list2: ArrayList<String>,
                         private val list3: ArrayList<String>) : OnOptionsSelectListener {
    /**
     * Each index is read from its own flat list, so list2 and list3 do not depend on the first
     * column's choice.
     */
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx1 = list1[options1]
        val tx2 = list2[options2]
        val tx3 = list3[options3]
        host.holder.etInput.setText("$tx1 $tx2 $tx3")
        // If the picks are "a", "b" and "c", the field shows "a b c" while the bean stores
        // "a/b/c".
        host.bean.inputValue = "$tx1/$tx2/$tx3"
    }
}
