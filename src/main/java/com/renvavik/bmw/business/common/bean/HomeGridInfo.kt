package com.renvavik.bmw.business.common.bean

/**
 * One cell of a home/recruit grid: its label, icon resource and the type key the adapters switch on.
 */
data class HomeGridInfo(
    val title: String,
    val iconId: Int,
    val type: String
)
