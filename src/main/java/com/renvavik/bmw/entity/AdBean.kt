package com.renvavik.bmw.entity

/**
 * An ad placed in the news feed. It shows one wide cover, or three covers (cover, cover1, cover2);
 * scheme is the link opened on a tap.
 */
data class AdBean(
    val title: String = "",
    val cover: String = "",
    val cover1: String = "",
    val cover2: String = "",
    val scheme: String = ""
) {
    /** Number of covers that are set. */
    val coverCount: Int
        get() = listOf(cover, cover1, cover2).count { !it.isNullOrEmpty() }
}
