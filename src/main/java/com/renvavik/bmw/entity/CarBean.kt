package com.renvavik.bmw.entity

import com.renvavik.login.entity.UserInfo
import kotlinx.android.parcel.Parcelize

/**
 * A second-hand car listing. images may come as plain URLs; CarJosnDeser wraps them.
 */
@Parcelize
data class CarBean(
    val id: String = "",
    val uid: String = "",
    val typeid: String = "",
    val title: String = "",
    val desc: String = "",
    val price: String = "",
    val mileage: String = "",
    val buy_date: String = "",
    val emission_standard: String = "",
    val displacement: String = "",
    val gearbox: String = "",
    val drive: String = "",
    val mobile: String = "",
    val weixin: String = "",
    val updatetime: String = "",
    var images: ArrayList<ImageBean> = arrayListOf(),
    val user: UserInfo? = null
) : CommonBean()
