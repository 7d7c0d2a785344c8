package com.renvavik.common.widget

import android.view.View

/**
 * Called when the error view of a [LoadingLayout] is tapped.
 */
fun interface LoadingLayoutInterface {
    fun retryOnClick(view: View)
}
