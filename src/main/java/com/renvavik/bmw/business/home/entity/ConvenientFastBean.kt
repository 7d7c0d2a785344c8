package com.renvavik.bmw.business.home.entity

/**
 * One entry of the convenience grid, built from the con_labels / con_url / con_icon arrays.
 */
data class ConvenientFastBean(
    val id: Int,
    val title: String,
    val description: String,
    val url: String,
    val bgResId: Int
)
