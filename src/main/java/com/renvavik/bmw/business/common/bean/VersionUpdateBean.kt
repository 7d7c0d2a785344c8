package com.renvavik.bmw.business.common.bean

/**
 * Answer of the version check: the Android release info.
 */
data class VersionUpdateBean(val android: Android? = null) {

    /**
     * upgrade "1" marks a mandatory update; xiaomi_switch "1" marks the store review mode.
     */
    data class Android(
        val version: String? = null,
        val upgrade: String? = null,
        val content: String? = null,
        val download: String? = null,
        val xiaomi_switch: String? = null
    )
}
