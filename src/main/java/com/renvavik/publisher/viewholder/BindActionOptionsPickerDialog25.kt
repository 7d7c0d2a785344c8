/*
 * Resolves a picked top-level category through StoreTypeManager. It shows the category name in the
 * input field and stores the id mapped to that name.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.publisher.manager.StoreTypeManager

class BindActionOptionsPickerDialog25(private val outer:InputCommonViewHolderBindAction1): OnOptionsSelectListener{
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // options1 indexes the shared catStr list, so the picker must be filled from that same
        // list.
        val defText=StoreTypeManager.getInstance().catStr[options1]
        outer.holder.etInput.setText(defText)
        // The id is looked up by display text, so catStr and the keys of catMapId must match
        // exactly.
        outer.bean.inputValue="${StoreTypeManager.getInstance().catMapId[defText]}"
    }
}
