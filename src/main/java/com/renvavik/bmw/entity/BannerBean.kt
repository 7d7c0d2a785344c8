package com.renvavik.bmw.entity

/**
 * One carousel picture; scheme is the link opened on a tap, null when there is none.
 */
data class BannerBean(
    val title: String = "",
    val cover: String = "",
    val scheme: String? = null
)
