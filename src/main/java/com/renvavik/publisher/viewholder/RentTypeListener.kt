/*
 * Shows the picked entry of list in the holder's input field and stores what getRentType returns
 * for that text as the bean's value.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getRentType

/**
 * The internal constructor allows instances to be created only inside this module.
 */
class RentTypeListener internal constructor(private val host: BindAction,
                                            private val list: ArrayList<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int,
                                 options2: Int,
                                 options3: Int,
                                 v: View?) {
        val tx = list[options1]
        host.holder.etInput.setText(tx)
        host.bean.inputValue = getRentType(tx)
    }
}
