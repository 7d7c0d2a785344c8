/*
 * Keeps the enclosing scroll container from intercepting touches while a finger is down on the
 * field and gives them back on release or cancel, so the field scrolls its own text; returning
 * false still lets the view handle every event.
 */
package com.renvavik.publisher.fragment

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Lets the long text field scroll by itself inside the scrolling page.
 */
class EditTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
