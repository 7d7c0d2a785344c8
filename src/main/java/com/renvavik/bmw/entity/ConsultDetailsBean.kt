package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One entry of a consultation thread: a lawyer's reply (lawyer set) or an addition by the author.
 */
@Parcelize
data class ConsultDetailsBean(
    val id: String = "",
    val author_id: String = "",
    val content: String = "",
    val createtime: String = "",
    val lawyer: Lawyer? = null
) : Parcelable {

    /** The lawyer who replied. */
    @Parcelize
    data class Lawyer(
        val lawyerid: String = "",
        val name: String = "",
        val avatar: String = ""
    ) : Parcelable
}
