package com.renvavik.publisher.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A lawyer's profile. profession lists the fields of practice; is_gold "1" marks a gold lawyer;
 * caseX are the lawyer's cases (JSON "case").
 */
@Parcelize
data class LawyerBean(
    val id: String = "",
    val uid: String = "",
    val name: String = "",
    val avatar: String = "",
    val auth: String = "",
    val gender: String = "",
    val cert_id: String = "",
    val office: String = "",
    val profession: String = "",
    val work_years: String = "",
    val desc: String = "",
    val email: String = "",
    val mobile: String = "",
    val weixin: String = "",
    val location: String = "",
    val lat: String? = null,
    val lon: String? = null,
    val is_gold: String = "",
    @SerializedName("case")
    val caseX: List<LawyerCaseBean> = arrayListOf()
) : Parcelable
