/*
 * Parcelable page of items paired with a cursor string.
 */
package com.renvavik.common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommonListBean<T : Parcelable>(val cursor: String, val list: MutableList<T>) : Parcelable
