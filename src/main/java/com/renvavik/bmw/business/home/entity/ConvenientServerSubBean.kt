package com.renvavik.bmw.business.home.entity

/**
 * One link inside a ConvenientServerBean group.
 */
data class ConvenientServerSubBean(
    val title: String = "",
    val link: String = ""
)
