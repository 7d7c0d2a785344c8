package com.renvavik.bmw.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the privacy dialog list: its row type and text.
 */
data class NewFunctionItem(
    override val itemType: Int,
    val itemContent: String
) : MultiItemEntity
