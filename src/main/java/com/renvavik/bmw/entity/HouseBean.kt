/*
 * House listing whose constructor properties are parcelled by the Parcelize plugin, so adding or
 * reordering a property changes the parcel layout on both sides at once. The furnishing flags live
 * in the class body with @IgnoredOnParcel, so they are not sent, and a parcelled copy has them all
 * false until readConfig() runs on it.
 */
package com.renvavik.bmw.entity

import com.renvavik.login.entity.UserInfo
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A house listing (rent, sale or shop). config lists the furnishings as comma-separated labels,
 * as the publisher writes them ("床,空调,..."); readConfig() turns it into the is* flags.
 */
@Parcelize
data class HouseBean(
    val id: String = "",
    val uid: String = "",
    val typeid: String = "",
    val type: String = "",
    val rent_type: String = "",
    val title: String = "",
    val name: String = "",
    val desc: String = "",
    var price: String = "",
    val area: String = "",
    val face: String = "",
    val room: String = "",
    val parlo: String = "",
    val toilet: String = "",
    val flot: String = "",
    val flots: String = "",
    val elevator: String = "",
    val renovation: String = "",
    val date: String = "",
    val config: String = "",
    val location: String = "",
    val lat: String = "",
    val lon: String = "",
    val mobile: String = "",
    val weixin: String = "",
    val updatetime: String = "",
    var images: ArrayList<ImageBean> = arrayListOf(),
    val user: UserInfo? = null
) : CommonBean() {
    @IgnoredOnParcel var isCHUANG = false
    @IgnoredOnParcel var isKT = false
    @IgnoredOnParcel var isBX = false
    @IgnoredOnParcel var isKD = false
    @IgnoredOnParcel var isNQ = false
    @IgnoredOnParcel var isRSQ = false
    @IgnoredOnParcel var isTRQ = false
    @IgnoredOnParcel var isDS = false
    @IgnoredOnParcel var isXYJ = false
    @IgnoredOnParcel var isYg = false

    /** Sets the furnishing flags from config. */
    fun readConfig() {
        // A null config becomes "", which splits into one empty label and sets no flag; trimming
        // lets "床, 空调" match both labels.
        val labels = config.orEmpty().split(",").map { it.trim() }
        // Each flag is assigned, not only set, so a second call clears flags whose labels are
        // gone; matching is exact, so "大床" leaves isCHUANG false.
        isCHUANG = "床" in labels
        isKT = "空调" in labels
        isBX = "冰箱" in labels
        isKD = "宽带" in labels
        isNQ = "暖气" in labels
        isRSQ = "热水器" in labels
        isTRQ = "天然气" in labels
        isDS = "电视" in labels
        isXYJ = "洗衣机" in labels
        isYg = "衣柜" in labels
    }
}
