package com.renvavik.bmw.entity

import com.google.gson.annotations.SerializedName

/**
 * One block of an article's content (the JSON list in PostBean.content, written like
 * AttachMentBean): type "0" text or link, "1" picture. width/height arrive as strings
 * ("" for text blocks) and read as whole pixels. picIndex is the picture's index among the
 * article's pictures.
 */
data class NewsContentBean(
    val type: String = "0",
    val desc: String = "",
    val url: String = "",
    @SerializedName("width") private val widthText: String? = null,
    @SerializedName("height") private val heightText: String? = null
) {
    val width: Int get() = widthText?.toFloatOrNull()?.toInt() ?: 0
    val height: Int get() = heightText?.toFloatOrNull()?.toInt() ?: 0
    var picIndex: Int = 0
}
