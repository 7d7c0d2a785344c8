/*
 * Callbacks that ChooseCommentDialog calls for its delete, reply and copy buttons.
 */
package com.renvavik.bmw.business.news.dialog

interface OnChooseClickLietener {
    /**
     * 删除
     * */
    fun onDelete()

    /**
     * 回复
     * */
    fun RePost()

    /**
     * 复制
     * */
    fun onCopy()

}
