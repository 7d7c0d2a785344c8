package com.renvavik.bmw.business.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the sign-up style forms (EventsSignUpActivity). itemType: 1 text input,
 * 2 picker row, 3 multi-line text. value holds what the user entered; toastDes is shown when
 * a required row is left empty.
 */
data class PublisherInputBean(
    override val itemType: Int,
    val title: String,
    val key: String,
    var value: String,
    val hint: String,
    val toastDes: String,
    val isMust: Boolean,
    val isShowDivider: Boolean
) : MultiItemEntity
