/*
 * Shows and stores the picked label, then calls putHoldInfo. Position 0 passes the account uid
 * with hold type "0", and position n passes bindUnits[n - 1].id with type "1", so position 2 uses
 * bindUnits[1]. A null bindUnits or id throws.
 */
package com.renvavik.publisher.viewholder

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.login.entity.BindUnit
import com.renvavik.login.manager.AccountManager

class OptionsPickerListener13(
    private val outer: BindActionClickListener,
    private val list: ArrayList<String>,
    private val bindUnits: List<BindUnit>?
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
        val value = list.get(options1)
        outer.holder.etInput.text = value
        outer.bean.inputValue = value


        //设置userid
        outer.holder.putHoldInfo(
            if (options1 == 0)
                AccountManager.getInstance().uid
            else
                bindUnits?.get(options1 - 1)?.id!!,
            if (options1 == 0) "0" else "1"
        )

    }

}
