package com.renvavik.bmw.business.home.entity

/**
 * A convenience service group: a titled card with its background, icon and sub entries.
 */
data class ConvenientServerBean(
    val title: String = "",
    val bgRes: Int = 0,
    val bgIcon: Int = 0,
    val subList: ArrayList<ConvenientServerSubBean> = arrayListOf()
)
