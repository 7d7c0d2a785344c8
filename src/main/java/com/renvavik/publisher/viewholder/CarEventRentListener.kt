/*
 * Handles a picker choice by writing the picked entry of list into the holder's input field and
 * storing a converted value in the bean. The bean's title decides whether getCarType, getEventType
 * or getRent does the conversion.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.getCarType
import com.renvavik.publisher.getEventType
import com.renvavik.publisher.getRent

class CarEventRentListener(private val host: BindAction,
                           private val list: ArrayList<String>) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = list[options1]
        host.holder.etInput.setText(tx)
        // The title is checked against the two literal titles in order, and any other title, null
        // included, falls through to getRent.
        if ("车辆类型" == host.bean.title) {
            host.bean.inputValue = getCarType(tx)
        } else if ("活动类型" == host.bean.title) {
            host.bean.inputValue = getEventType(tx)
        } else {
            host.bean.inputValue = getRent(tx)
        }
    }
}
