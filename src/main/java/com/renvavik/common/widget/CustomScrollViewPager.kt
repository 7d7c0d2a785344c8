/*
 * A ViewPager whose swipe paging can be switched on or off, with touches passed to ViewPager only
 * while scrolling is enabled.
 */
package com.renvavik.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomScrollViewPager : ViewPager {

    /**
     * Starts false, so swiping does nothing until setScrollable(true) is called.
     */
    private var scrollable: Boolean = false

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun setScrollable(scrollable:Boolean){
        this.scrollable=scrollable
    }



    /**
     * When scrolling is off, this returns false without calling super, so child views keep the
     * touch stream.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }
}
