/*
 * Sets a click listener that opens the edit screen through RouteBase for the bound bean's id.
 */
package com.renvavik.publisher.fragment

import android.view.View
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.event.RouteBase

internal class EditRouteClickListener(private val bean: PublisherTypeBean) : View.OnClickListener {
    override fun onClick(v: View) {
        RouteBase.toEditActivity(bean.id)
    }
}
