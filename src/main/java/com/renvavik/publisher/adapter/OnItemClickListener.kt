/*
 * Callbacks the article editor adapter raises for row focus, deletion by position, long-press
 * drags and text-length changes.
 */
package com.renvavik.publisher.adapter

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.publisher.entity.AttachBean

interface OnItemClickListener  {

    fun onEditClick(bean: AttachBean)
    /**
     * 点击删除
     */
    fun onDeleteClick(position: Int)

    /**
     * 长按 拖拽
     */
    fun onLongClick(holder: RecyclerView.ViewHolder)


    /**
     * 标题变化
     */
    fun onTitleEditChanged(selected: Int, maxSelected: Int)

    /**
     * Receives the current body-text count and its cap.
     */
    fun onEditChenged(selected: Int, maxSelected: Int)

}
