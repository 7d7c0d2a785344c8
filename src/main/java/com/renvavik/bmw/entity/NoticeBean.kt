package com.renvavik.bmw.entity

/**
 * One line of the scrolling notice bar; scheme is the link opened on a tap, null when none.
 */
data class NoticeBean(
    val title: String = "",
    val scheme: String? = null
)
