/*
 * Reads the picked category text from the StoreTypeManager singleton's catStr and shows it in the
 * input field. It then stores, as text, the id that catMapId gives for that text.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.manager.StoreTypeManager

class CatTypeListener(private val host: BindAction) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tx = StoreTypeManager.getInstance().catStr[options1]
        host.holder.etInput.setText(tx)
        // The id is found by the displayed text rather than by the index.
        host.bean.inputValue = "${StoreTypeManager.getInstance().catMapId[tx]}"
    }
}
