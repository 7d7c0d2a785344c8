package com.renvavik.bmw.entity

import android.os.Parcelable

/**
 * Common base of the convenience listings (HouseBean, CarBean, GoodsBean), so one list and
 * adapter can hold them.
 */
abstract class CommonBean : Parcelable
