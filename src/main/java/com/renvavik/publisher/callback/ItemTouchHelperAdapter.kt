/*
 * Callbacks through which an adapter applies a drag move or a swipe removal.
 */
package com.renvavik.publisher.callback

interface ItemTouchHelperAdapter {
    // 数据交换
    fun onMove(fromPosition: Int, toPosition: Int)
    // 数据删除
    fun onSwipe(position: Int)


}
