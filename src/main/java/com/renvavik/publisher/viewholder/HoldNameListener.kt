/*
 * Handles a holder picker whose index 0 is the signed-in account and whose later entries match
 * bindUnits shifted by one, then records the chosen holder's id and type.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.login.entity.BindUnit
import com.renvavik.login.manager.AccountManager

internal class HoldNameListener constructor(
    private val outer: ActionClickListener,
    private val list: ArrayList<String>,
    private val bindUnits: List<BindUnit>?
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val value = list[options1]
        outer.holder.etInput.text = value
        outer.bean.inputValue = value
        // Index 0 sends the account uid with type "0". Index 2 sends bindUnits[1].id with type
        // "1". A null bindUnits or id throws.
        outer.holder.putHoldInfo(
            if (options1 == 0) AccountManager.getInstance().uid
            else bindUnits?.get(options1 - 1)?.id ?: throw NullPointerException(),
            if (options1 == 0) "0" else "1"
        )
    }
}
